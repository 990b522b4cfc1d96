/*
 * Maps a status number to one of five states and tells whether a raw status counts as active.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

//  5个状态 待机中  预约中 运行中 暂停中 已完成
enum class DisinStateEnum(val value: Int, val desc: String) {
    AWAIT(0, "待机中"),
    APPOINTMENT(1, "预约中"),
    RUNNING(2, "运行中"),
    PAUSE(3, "暂停中"),
    COMPLETE(4, "已完成");

    companion object {
        fun getEnumByValue(value: Int): DisinStateEnum {
            for (dse in values()) {
                if (dse.value == value) {
                    return dse
                }
            }
            return AWAIT
        }

        /**
         * True for 1, 2 and 3; AWAIT, COMPLETE and any unknown number give false, checked on the
         * raw number without going through getEnumByValue.
         */
        fun getIsRunning(value: Int): Boolean {
            return value == APPOINTMENT.value || value == RUNNING.value || value == PAUSE.value
        }
    }
}
