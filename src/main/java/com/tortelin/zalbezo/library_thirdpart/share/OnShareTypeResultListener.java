/*
 * The same three share outcomes, each also tagged with an int share type such as
 * ShareType.value().
 */
package com.tortelin.zalbezo.library_thirdpart.share;

public interface OnShareTypeResultListener {
    /**
     * 分享成功
     */
    void onSuccess(int type);

    /**
     * 分享失败
     */
    void onFail(int type, int errCode, String errStr);

    /**
     * 取消分享
     */
    void onCancel(int type);

}
