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

    // The D60 reports its run state in its own codes, which getStateByValue(productKey, value)
    // reads for the D60's product key.
    D60_AWAIT(0x11, "待机中"),
    D60_APPOINTMENT(0x12, "预约中"),
    D60_RUNNING(0x13, "运行中"),
    D60_PAUSE(0x14, "暂停中"),
    D60_COMPLETE(0x15, "已完成"),
    D60_TABLEWARE(0x16, "保管中"),
    D60_APPOINT_PAUSE(0x17, "预约暂停"),
    D60_TABLEWARE_PAUSE(0x18, "保管暂停"),
    D60_TABLEWARE_COMPLETE(0x19, "保管完成")
    ;

    companion object {
        /**
         * Unknown values fall back to AWAIT, so an unrecognised state shows as standby.
         */
        fun getStateByValue(value: Int): DataRunStateEnum {
            DataRunStateEnum.values().forEach {
                if (value == it.value)
                    return it
            }
            return AWAIT
        }

        /**
         * The same code means another state on another product: the D60's codes give its D60_*
         * states (unknown: D60_AWAIT), every other product's the plain ones.
         */
        fun getStateByValue(productKey: String, value: Int): DataRunStateEnum {
            if (productKey == DeviceInfoEnum.D60.productKey) {
                DataRunStateEnum.values().forEach {
                    if (value == it.value && it.name.startsWith("D60_"))
                        return it
                }
                return D60_AWAIT
            }
            return getStateByValue(value)
        }
    }
}
