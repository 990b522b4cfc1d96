/*
 * Status-change listener whose onChange does nothing, so every change it receives is ignored.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum

class InitParamChangeListener : OnParamChangeListener<StatusEnum> {
    override fun onChange(ability: String, data: StatusEnum) {
    }
}
