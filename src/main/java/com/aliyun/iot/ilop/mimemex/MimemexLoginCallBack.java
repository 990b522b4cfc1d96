/*
 * Callback with two no-argument methods reporting whether a login succeeded or failed.
 */
package com.aliyun.iot.ilop.mimemex;

public interface MimemexLoginCallBack {

    /**
     * 登录成功的回调
     */
    void onSuccess();

    /**
     * 登录失败的回调
     */
    void onError();

}
