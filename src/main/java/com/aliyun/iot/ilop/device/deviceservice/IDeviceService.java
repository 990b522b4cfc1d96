/*
 * Declares the shared device-service contract: reporting online status, reading the current power
 * state as a SwitchEnum, and requesting a power change for a CommonMarsDevice with a Context.
 */
package com.aliyun.iot.ilop.device.deviceservice;

import android.content.Context;

import com.aliyun.iot.ilop.device.CommonMarsDevice;
import com.aliyun.iot.ilop.device.model.SwitchEnum;

import org.jetbrains.annotations.NotNull;

/**
 * @Description : 智能厨房设备共用服务接口
 */

public interface IDeviceService {
    boolean getOnlineStatus();


    @NotNull
    public SwitchEnum getPowerState();

    public void powerEnable(@NotNull CommonMarsDevice data, @NotNull SwitchEnum callback, @NotNull Context ctx);

}
