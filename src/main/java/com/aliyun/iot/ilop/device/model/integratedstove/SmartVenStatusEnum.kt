/*
 * Maps smart-ventilation status codes 0 to 2 (off, set, running) to enum constants.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

enum class SmartVenStatusEnum private constructor(val value: Int, val desc: String) {

    STATUS_OFF(0, "预留关闭"),
    STATUS_SETTED(1, "已设置"),
    STATUS_RUNNING(2, "运行中");

    companion object {

        /**
         * 根据value获取枚举
         */
        fun getEnumByValue(desc: Int): SmartVenStatusEnum {
            for (status in values()) {
                if (status.value === desc) {
                    return status
                }
            }
            // Any other code is read as STATUS_OFF, so bad input looks the same as the off state.
            return STATUS_OFF
        }
    }
}
