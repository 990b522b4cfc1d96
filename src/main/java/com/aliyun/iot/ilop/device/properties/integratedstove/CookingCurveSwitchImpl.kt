/*
 * Maps CookingCurveSwitch to a SwitchEnum. The Int in "value" is converted with getSwitchByValue
 * and stored through the inherited setState, and getValue returns the enum's value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class CookingCurveSwitchImpl : BaseProperty<SwitchEnum>() {
    override fun getParamName(): String {
        return "CookingCurveSwitch"
    }

    override fun parseData(value: JsonObject) {
        val v = value.get("value").asInt
        setState(SwitchEnum.getSwitchByValue(v))
    }

    override fun getState(): SwitchEnum {
        // Reads OFF before any state is stored.
        return getCurrentState() ?: SwitchEnum.OFF
    }

    override fun getValue(state: SwitchEnum): Any {
        return state.value
    }
}
