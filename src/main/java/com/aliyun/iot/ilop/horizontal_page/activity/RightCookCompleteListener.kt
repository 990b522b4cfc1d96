/*
 * Speaks a prompt that right-cavity cooking is done when the state becomes COMPLETE. Every other
 * state is ignored, and the parameter name is unused.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum

class RightCookCompleteListener(private val activity: HorizonSingleBoxDeviceActivity) : OnParamChangeListener<StOvStateEnum> {
    override fun onChange(paramName: String, data: StOvStateEnum) {
        if (data == StOvStateEnum.COMPLETE) activity.speakText("右腔烹饪完成，请开门取出")
    }
}
