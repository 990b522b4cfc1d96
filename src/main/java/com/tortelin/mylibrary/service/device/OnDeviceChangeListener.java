/*
 * Device-change callback; its data arrives as a non-null list of Strings.
 */
package com.tortelin.mylibrary.service.device;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

//设备数据变更的回调
public interface OnDeviceChangeListener {
    void onChange(@NotNull ArrayList<String> data);
}
