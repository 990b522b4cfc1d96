/*
 * Lists the numbered reasons a change-bind can fail, each pairing a display title with a string
 * resource id. STEP_1 shares its resource with BleConnectFailReasonEnum.
 */
package com.aliyun.iot.ilop.changebind.data

import com.aliyun.iot.ilop.R

import java.util.ArrayList

enum class BleChangeBindFailReasonEnum(val title: String, val content: Int) {
    STEP_1("1.设备蓝牙连接异常", R.string.device_changebind_ble_reason),
    STEP_2("2.设备通讯模组异常", R.string.device_changebind_iot_reason),
    STEP_3("3.生产编码不正确", R.string.device_changebind_version_reason);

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
