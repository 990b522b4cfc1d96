/*
 * Maps integer codes to a device-count state; the lookup falls back to NONE, so an unknown code
 * such as 0 reads as no device.
 */
package com.aliyun.iot.ilop.template.page.smartscene.data

/*
* 设备状态
* */
enum class DeviceListStateEnum(val value: Int, val desc: String) {
    // 未设置设备
    NONE(1, "没设备"),
    // 有一个设备
    ONLYONE(2, "一个设备"),
    // 有两个或以上设备
    MULTI(3, "多个设备");

    companion object {
        // 根据value 获取状态的枚举类
        fun getEnumByValue(value: Int): DeviceListStateEnum = DeviceListStateEnum.values()
            .firstOrNull { it.value == value } ?: DeviceListStateEnum.NONE

    }
}
