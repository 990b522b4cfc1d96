package com.aliyun.iot.ilop.helper;

import com.tortelin.mylibrary.dev.BindDeviceInfo;

import org.jetbrains.annotations.Nullable;

/**
 * 设备数据更新的接口回调方法，，列表变化时会收到回调
 */
public interface OnDeviceSingleUpdateListener {

    /**
     * 设备列表数据变化时会收到回调
     *
     * @param changedDeviceInfo 发生变化的设备
     */
    void onDevicesChange(@Nullable BindDeviceInfo changedDeviceInfo);
}
