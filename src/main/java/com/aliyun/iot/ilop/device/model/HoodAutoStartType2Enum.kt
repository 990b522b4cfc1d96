/*
 * Alternative auto-start scale with contiguous codes 0 to 3, running from off through low, middle
 * and high speed.
 */
package com.aliyun.iot.ilop.device.model

/**
 * 消息昆（_10）自动开机
 */
enum class HoodAutoStartType2Enum(val value: Int, val desc: String) {
    CLOSE(0, "关闭"),
    LEVEL_LOW(1, "低速"),
    LEVEL_MIDDLE(2, "中速"),
    LEVEL_HIGH(3, "高速");

    companion object {
        /**
         * Values outside 0 to 3 return CLOSE.
         */
        fun getEnumByValue(value: Int): HoodAutoStartType2Enum {
            for (item in values()) {
                if (item.value == value) {
                    return item
                }
            }
            return CLOSE
        }
    }
}
