package com.mimemex.iot.data.enums

/**
 * SUCCESS and FAIL are final; DeviceConnector stops updating a device once either is reached.
 */
enum class ConfigDeviceStatus {
    NONE,//初始值
    CONFIGURING,//配置中
    BINDING,//绑定中
    SUCCESS,//配置成功
    FAIL//配置失败
}
