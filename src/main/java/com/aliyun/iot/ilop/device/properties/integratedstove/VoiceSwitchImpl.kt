/*
 * Converts VoiceSwitch between the device's integer and SwitchEnum: parseData maps "value" through
 * getSwitchByValue, getState reports OFF when nothing is stored, and getValue sends back the
 * enum's integer.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class VoiceSwitchImpl : BaseProperty<SwitchEnum>() {
    override fun getParamName(): String =
            "VoiceSwitch"

    override fun parseData(value: JsonObject) {
        val v = value["value"].asInt
        setState(SwitchEnum.getSwitchByValue(v))
    }

    override fun getState(): SwitchEnum =
            currentState() ?: SwitchEnum.OFF

    override fun getValue(state: SwitchEnum): Any {
        return state.value
    }
}
