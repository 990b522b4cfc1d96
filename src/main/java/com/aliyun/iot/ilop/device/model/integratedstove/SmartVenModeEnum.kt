/*
 * Maps smart-ventilation mode codes to enum constants through a linear lookup by value.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

enum class SmartVenModeEnum private constructor(val value: Int, val desc: String) {

    STATUS_NULL(0, "未设定"),
    STATUS_SMART_VENTILATION(1, "智感换气"),
    STATUS_FORMALDEHYDE_CLEANING_VENTILATION(2, "除醛换气"),
    STATUS_MUTE_VENTILATION(3, "静音换气"),
    STATUS_DAILY_VENTILATION(5, "日常换气"),
    /**
     * This constant is declared after value 5, so ordinal order differs from value order; look up
     * by value only.
     */
    STATUS_OFF(4, "关闭");

    companion object {

        /**
         * 判断模式类型
         */
        fun getEnumByValue(desc: Int): SmartVenModeEnum {
            for (status in values()) {
                if (status.value === desc) {
                    return status
                }
            }
            // Unknown codes fall back to STATUS_NULL, which has value 0.
            return STATUS_NULL
        }
    }
}
