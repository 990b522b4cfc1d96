package com.aliyun.iot.ilop.helper;

import com.tortelin.mylibrary.dev.BindDeviceInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 设备数据更新的接口回调方法，，列表变化时会收到回调
 */
public interface OnDeviceUpdateListener {

    /**
     * 设备列表数据变化时会收到回调
     *
     * @param devices 设备列表
     */
    void onDevicesChange(@NotNull List<BindDeviceInfo> devices);
}
