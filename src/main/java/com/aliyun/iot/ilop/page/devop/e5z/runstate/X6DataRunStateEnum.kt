/*
 * Declares six run states with codes 0 through 5, each paired with display text.
 */
package com.aliyun.iot.ilop.page.devop.e5z.runstate

enum class X6DataRunStateEnum(val value: Int, val desc: String) {
    AWAIT(0, "待机中"),
    APPOINTMENT(1, "预约中"),
    PREHEATING(2, "预热中"),
    RUNNING(3, "运行中"),
    COMPLETE(4, "已完成"),
    PAUSE(5, "暂停中");

    companion object {
        /**
         * Matches the code against X7DataRunStateEnum constants and returns that type, so a code
         * outside 0 to 5 gives AWAIT.
         */
        fun getStateByValue(stateValue: Int): X7DataRunStateEnum {
            X7DataRunStateEnum.values().forEach {
                if (it.value == stateValue) return it
            }
            return X7DataRunStateEnum.AWAIT
        }
    }
}
