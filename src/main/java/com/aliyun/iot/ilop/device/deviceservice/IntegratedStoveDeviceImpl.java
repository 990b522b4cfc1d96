package com.aliyun.iot.ilop.device.deviceservice;

/**
 * @Description : 一体机设备服务
 */

public final class IntegratedStoveDeviceImpl {
}
