/*
 * Callback pair reporting a captcha outcome as a non-null string, on success or on failure.
 */
package com.tortelin.mylibrary.login.dialog;

import org.jetbrains.annotations.NotNull;

public interface LoginCaptchaResultListener {
    public void onSuccess(@NotNull String result);

    public void onFailed(@NotNull String result);
}
