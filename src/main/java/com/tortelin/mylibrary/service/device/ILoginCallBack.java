/*
 * Two-way result callback for device login synchronization.
 */
package com.tortelin.mylibrary.service.device;

import org.jetbrains.annotations.Nullable;

/**
 * 设备联网的回调
 */
public interface ILoginCallBack {

    void onLoginSuccess();

    /**
     * The message may be null, unlike the int code.
     */
    void onLoginFailed(int code, @org.jetbrains.annotations.Nullable String errorMsg);

}
