/*
 * Maps the integer under "value" of a HoodLight report to a SwitchEnum through getSwitchByValue,
 * treats OFF as the state before any report, and returns the enum's value as the parameter value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class HoodLightImpl : BaseProperty<SwitchEnum>() {
    override fun parseData(value: JsonObject) {
        val asInt = value["value"].asInt
        state = SwitchEnum.getSwitchByValue(asInt)
    }

    override fun getState(): SwitchEnum {
        return currentState ?: SwitchEnum.OFF
    }

    override fun getValue(state: SwitchEnum): Any {
        return state.value
    }

    override fun getParamName(): String {
        return "HoodLight"
    }

}
