/*
 * Maps stove/oven working-state codes 0 to 12 to enum constants and tells whether a raw state code
 * counts as running. getIsRunning tests the integer directly and does not use the constant from
 * getEnumByValue.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

enum class StOvStateEnum private constructor(val value: Int, val desc: String) {

    AWAIT(0, "待机中"),
    APPOINTMENT(1, "预约中"),
    PREHEATING(2, "预热中"),
    RUNNING(3, "运行中"),
    COMPLETE(4, "烹饪完成"),
    PAUSE(5, "暂停中"),
    APPOINT_PAUSE(6, "预约暂停"),
    PREHEATING_PAUSE(7, "预热暂停"),
    FRESH_APPOINTMENT(8, "保鲜预约"),
    FRESH_APPOINTMENT_PAUSE(9, "保鲜预约暂停"),
    REFRIGERATION(10, "制冷中"),
    REFRIGERATION_PAUSE(11, "制冷暂停"),
    HEAT_DISSIPATION(12, "腔体散热中");

    companion object {

        /**
         * 根据value获取枚举
         */
        fun getEnumByValue(desc: Int): StOvStateEnum {
            for (status in values()) {
                if (status.value === desc) {
                    return status
                }
            }
            // Unknown codes fall back to AWAIT, the standby state.
            return AWAIT
        }

        /**
         * 判断是否正在运行
         */
        fun getIsRunning(state: Int): Boolean {
            // True for 1, 2, 3, 5, 6 and 7. False for 0, 4 and 8 to 12, which are the standby,
            // complete, fresh-appointment, refrigeration and heat-dissipation states, and false
            // for any unknown code.
            return (state == APPOINTMENT.value  ||
                    state == PREHEATING.value   ||
                    state == PREHEATING_PAUSE.value ||
                    state == RUNNING.value      ||
                    state == PAUSE.value        ||
                    state == APPOINT_PAUSE.value)
        }
    }
}
