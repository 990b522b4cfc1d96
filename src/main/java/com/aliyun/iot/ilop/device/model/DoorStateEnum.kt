/*
 * Door states, where businessValue is true only for OPEN.
 */
package com.aliyun.iot.ilop.device.model

/**
 * 门状态
 */
enum class DoorStateEnum(val value: Int, val desc: String, val businessValue: Boolean) {
    CLOSED(0, "已关闭", false),
    OPEN(1, "已开启", true);

    companion object {
        /**
         * Any value other than 1, and not just 0, resolves to CLOSED.
         */
        fun getSwitchByValue(value: Int): DoorStateEnum {
            for (item in values()) {
                if (item.value == value) {
                    return item
                }
            }
            return CLOSED
        }
    }
}
