/*
 * Change callback registered by mac and product key; the BindDeviceInfo it receives may be null.
 */
package com.tortelin.mylibrary.service.device;

import com.tortelin.mylibrary.dev.BindDeviceInfo;

import org.jetbrains.annotations.Nullable;

public interface OnDeviceChangeMacListener {
    void onChange(@org.jetbrains.annotations.Nullable BindDeviceInfo data);
}
