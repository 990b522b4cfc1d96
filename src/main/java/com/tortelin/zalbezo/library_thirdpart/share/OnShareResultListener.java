/*
 * Listener for a share outcome: success, failure with an error code and text, or cancellation.
 */
package com.tortelin.zalbezo.library_thirdpart.share;

public interface OnShareResultListener {

    /**
     * 分享成功
     */
    void onSuccess();

    /**
     * 分享失败
     */
    void onFail(int errCode, String errStr);

    /**
     * 取消分享
     */
    void onCancel();
}
