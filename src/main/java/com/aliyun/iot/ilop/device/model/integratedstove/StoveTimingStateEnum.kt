/*
 * Maps timer state codes 0 to 3 (stopped, running, paused, finished) to enum constants by value.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

enum class StoveTimingStateEnum private constructor(val value: Int, val desc: String) {

    TIME_SET_STOP(0, "定时停止"),
    TIME_SET_RUNNING(1, "定时运行"),
    TIME_SET_PAUSE (2, "定时暂停"),
    TIME_SET_FINISH (3, "定时完成");

    companion object {

        /**
         * 根据value获取枚举
         */
        fun getEnumByValue(desc: Int): StoveTimingStateEnum {
            for (status in values()) {
                if (status.value === desc) {
                    return status
                }
            }
            // Codes outside 0..3 fall back to TIME_SET_STOP, the same result as code 0.
            return TIME_SET_STOP
        }
    }
}
