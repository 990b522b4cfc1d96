/*
 * Six run states coded 0 to 5, resolved from a raw integer with AWAIT as the default.
 */
package com.aliyun.iot.ilop.page.devop.e5z.runstate

/**
 * Desc:  X7运行状态枚举
 */
enum class X7DataRunStateEnum(val value: Int, val desc: String) {
    AWAIT(0, "待机中"),
    APPOINTMENT(1, "预约中"),
    PREHEATING(2, "预热中"),
    RUNNING(3, "运行中"),
    COMPLETE(4, "已完成"),
    PAUSE(5, "暂停中");

    companion object {
        /**
         * The codes are distinct, so at most one constant matches: 4 gives COMPLETE, and an
         * unknown code such as 9 gives AWAIT.
         */
        fun getStateByValue(stateValue: Int): X7DataRunStateEnum {
            for (state in values()) {
                if (state.value == stateValue) {
                    return state
                }
            }
            return AWAIT
        }
    }
}
