/*
 * Pairs each integer code with a title and message for a Bluetooth or location prompt. getEnum
 * returns the entry whose code matches, and returns NO_NEED, which has empty texts, for any code
 * not listed.
 */
package com.aliyun.iot.ilop.page.devadd.activity.bean

enum class SearchPermissionHintEnum(val code: Int, val title: String, val content: String) {
    NO_NEED(0, "", ""),
    NEED_BLE_PERMISSION(1, "未授权蓝牙权限", "为添加、使用设备，请打开手机系统设置中的“隐私-蓝牙”，允许示例应用使用蓝牙权限。"),
    NEED_BLE_OPENED(2, "未开启蓝牙", "为添加、使用设备，请打开手机蓝牙。"),
    NEED_LOCATION_PERMISSION(3, "未授权定位服务", "为添加设备，请打开手机系统设置中的“隐私-定位服务”，允许示例应用使用定位服务。"),
    NEED_LOCATION_OPENED(4, "未开启定位服务", "为添加设备，请打开手机系统设置中的“隐私-定位服务”。");

    companion object {

        /**
         * Scans the five entries in declaration order. Codes 0 to 4 are distinct, so at most one
         * entry matches; for example, 7 falls through to NO_NEED.
         */
        fun getEnum(code: Int): SearchPermissionHintEnum {
            for (value in values()) {
                if (code == value.code) {
                    return value
                }
            }
            return SearchPermissionHintEnum.NO_NEED
        }
    }

}
