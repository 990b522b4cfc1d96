/*
 * Lists the numbered reasons a device check can fail, each pairing a display title with a string
 * resource id.
 */
package com.aliyun.iot.ilop.changebind.data

import com.aliyun.iot.ilop.R

import java.util.ArrayList

enum class BleCheckFailReasonEnum(val title: String, val content: Int) {
    STEP_1("1.手机信号不好", R.string.device_changebind_net_reason),
    STEP_2("2.配件型号与设备型号不匹配", R.string.device_changebind_producttype_reason),
    STEP_3("3.生产编码不正确", R.string.device_changebind_sncode_reason);

    companion object {
        /**
         * Builds a new list on each call, with one ErrorReasonEntity per constant in declaration
         * order, so the step numbers stay in sequence.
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
