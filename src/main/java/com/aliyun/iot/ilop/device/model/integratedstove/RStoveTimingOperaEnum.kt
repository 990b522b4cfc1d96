/*
 * Maps the timer operation codes 1 (start) and 2 (cancel) to enum constants through
 * getEnumByValue.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

enum class RStoveTimingOperaEnum private constructor(val value: Int, val desc: String) {

    TIME_SET_START(1, "定时开始"),
    TIME_SET_CANCEL (2, "定时取消");

    companion object {

        /**
         * 根据value获取枚举
         */
        fun getEnumByValue(desc: Int): RStoveTimingOperaEnum {
            for (status in values()) {
                if (status.value === desc) {
                    return status
                }
            }
            // Any other code, such as 0, is treated as TIME_SET_CANCEL.
            return TIME_SET_CANCEL
        }
    }
}
