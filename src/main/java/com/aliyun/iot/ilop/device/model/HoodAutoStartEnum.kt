/*
 * Range hood auto-start settings: off, or one of the levels 3, 5 and 7.
 */
package com.aliyun.iot.ilop.device.model

/**
 * 油烟机
 * 消息昆（_10）自动开机
 */
enum class HoodAutoStartEnum(val value: Int, val desc: String) {
    CLOSE(0, "关闭"),
    LEVEL_3(3, "3档"),
    LEVEL_5(5, "5档"),
    LEVEL_7(7, "7档");

    companion object {
        /**
         * The codes are not contiguous, so a value such as 4 matches nothing and returns CLOSE.
         */
        fun getEnumByValue(value: Int): HoodAutoStartEnum {
            for (item in values()) {
                if (item.value == value) {
                    return item
                }
            }
            return CLOSE
        }
    }
}
