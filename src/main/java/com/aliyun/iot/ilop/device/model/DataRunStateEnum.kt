package com.aliyun.iot.ilop.device.model

/**
 * 设备状态
 */
enum class DataRunStateEnum(val value: Int, val desc: String) {
    AWAIT(0, "待机中"),
    APPOINTMENT(1, "预约中"),
    RUNNING(2, "运行中"),
    PAUSE(3, "暂停中"),
    COMPLETE(4, "已完成"),
    TABLEWARE(5,"保管中"),
    APPOINT_PAUSE(6,"预约暂停")
    ;

    companion object {
        /**
         * Unknown values fall back to AWAIT, so an unrecognised state shows as standby.
         */
        /**
         * The product key names the model whose run-state codes are read; the models here share one
         * set of codes.
         */
        fun getStateByValue(productKey: String, value: Int): DataRunStateEnum {
            return getStateByValue(value)
        }

        fun getStateByValue(value: Int): DataRunStateEnum {
            DataRunStateEnum.values().forEach {
                if (value == it.value)
                    return it
            }
            return AWAIT
        }
    }
}
