/*
 * Maps stove/oven operation codes 0 to 4, from start through run-now, to enum constants by value.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

enum class StOvOperationEnum private constructor(val value: Int, val desc: String) {

    START(0, "开始"),
    PAUSE(1, "暂停"),
    CANCEL(2, "取消"),
    COMFIRM_COMPLETE(3, "确认完成"),
    RUN_NOW(4, "立即运行");

    companion object {

        /**
         * 根据value获取枚举
         */
        fun getEnumByValue(desc: Int): StOvOperationEnum {
            for (status in values()) {
                if (status.value === desc) {
                    return status
                }
            }
            // An unknown code falls back to START, the same constant as code 0, so the two cannot
            // be told apart afterwards.
            return START
        }
    }
}
