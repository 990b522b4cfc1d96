/*
 * Device-add callback: a non-null device id, or a non-null error message.
 */
package com.tortelin.mylibrary.service.device;

import org.jetbrains.annotations.NotNull;

public interface AddCallBack {
    void finish(@NotNull String deviceId);

    void onError(@NotNull String errorMsg);
}
