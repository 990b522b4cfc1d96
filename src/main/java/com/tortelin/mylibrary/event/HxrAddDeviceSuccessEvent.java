package com.tortelin.mylibrary.event;

/**
 * 火小二添加设备成功的事件
 */
public final class HxrAddDeviceSuccessEvent {
}
