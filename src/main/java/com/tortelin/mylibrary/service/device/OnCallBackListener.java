/*
 * Single-method callback that delivers a non-null String result, as used by getDeviceWorkState.
 */
package com.tortelin.mylibrary.service.device;

import org.jetbrains.annotations.NotNull;

public interface OnCallBackListener {
    void onResult(@NotNull String result);
}
