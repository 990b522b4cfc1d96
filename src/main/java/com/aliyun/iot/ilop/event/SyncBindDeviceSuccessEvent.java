package com.aliyun.iot.ilop.event;

//用于同步设备的成功通知
public final class SyncBindDeviceSuccessEvent {
}
