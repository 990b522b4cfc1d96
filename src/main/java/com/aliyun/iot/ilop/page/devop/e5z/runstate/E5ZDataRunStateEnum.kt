/*
 * Maps an integer run-state code to one of five states, each with display text.
 */
package com.aliyun.iot.ilop.page.devop.e5z.runstate

enum class E5ZDataRunStateEnum(val value: Int, val desc: String) {
    PAUSE(0, "暂停中"),
    APPOINT(1, "预约中"),
    PRE(2, "预热中"),
    RUNNING(3, "运行中"),
    CANCEL(4, "待机中");

    companion object {
        /**
         * Scans values() in order, so an unmatched code such as 7 returns CANCEL, never null.
         */
        fun getStateByValue(stateValue: Int): E5ZDataRunStateEnum {
            for (state in values()) {
                if (state.value == stateValue) {
                    return state
                }
            }
            return CANCEL
        }
    }
}
