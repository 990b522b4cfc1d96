/*
 * Speaks a cooking-complete prompt when the oven state becomes COMPLETE, and ignores every other
 * state.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum

class SingleBoxCookCompleteListener(private val activity: HorizonSingleBoxDeviceActivity) : OnParamChangeListener<StOvStateEnum> {
    override fun onChange(paramName: String, data: StOvStateEnum) {
        // Single-box devices get a generic message. Otherwise the message names the left cavity,
        // matching RightCookCompleteListener for the right.
        if (data == StOvStateEnum.COMPLETE) activity.speakText(if (activity.isSingleBox()) "烹饪完成，请开门取出" else "左腔烹饪完成，请开门取出")
    }
}
