/*
 * Lists the two numbered reasons a Bluetooth connection can fail, pairing each title with a string
 * resource id.
 */
package com.aliyun.iot.ilop.changebind.data

import com.aliyun.iot.ilop.R

import java.util.ArrayList

enum class BleConnectFailReasonEnum(val title: String, val content: Int) {
    STEP_1("1.设备蓝牙异常", R.string.device_changebind_ble_reason),
    STEP_2("2.手机蓝牙异常", R.string.device_changebind_phone_ble_reason);

    companion object {
        /**
         * Builds a new list on each call, with one ErrorReasonEntity per constant in declaration
         * order.
         */
        fun getReasons(): ArrayList<ErrorReasonEntity> {
            val list = ArrayList<ErrorReasonEntity>()

            for (reason in values()) {
                list.add(ErrorReasonEntity(reason.title, reason.content))
            }

            return list
        }
    }
}
