package com.tortelin.mylibrary.event

/**
添加设备成功
 */
class HxrAddDeviceSuccessEvent
