package com.aliyun.iot.ilop.device.model

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum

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
    APPOINT_PAUSE(6,"预约暂停"),

    // The D60's own states (its wash pages and its device compare against these): the codes above,
    // and two more for the tableware-keeping step.
    D60_AWAIT(0, "待机中"),
    D60_APPOINTMENT(1, "预约中"),
    D60_RUNNING(2, "运行中"),
    D60_PAUSE(3, "暂停中"),
    D60_COMPLETE(4, "已完成"),
    D60_TABLEWARE(5, "保管中"),
    D60_APPOINT_PAUSE(6, "预约暂停"),
    D60_TABLEWARE_PAUSE(7, "保管暂停"),
    D60_TABLEWARE_COMPLETE(8, "保管完成")
    ;

    companion object {
        /**
         * The product key names the model whose run-state codes are read: the D60's codes give its
         * D60_* states (unknown ones D60_AWAIT), every other model's the shared states.
         */
        fun getStateByValue(productKey: String, value: Int): DataRunStateEnum {
            if (productKey.isNotEmpty() && productKey == DeviceInfoEnum.D60.productKey) {
                return values().firstOrNull { it.name.startsWith(D60_PREFIX) && it.value == value } ?: D60_AWAIT
            }
            return getStateByValue(value)
        }

        /**
         * Unknown values fall back to AWAIT, so an unrecognised state shows as standby.
         */
        fun getStateByValue(value: Int): DataRunStateEnum {
            DataRunStateEnum.values().forEach {
                if (value == it.value && !it.name.startsWith(D60_PREFIX))
                    return it
            }
            return AWAIT
        }

        private const val D60_PREFIX = "D60_"
    }
}
