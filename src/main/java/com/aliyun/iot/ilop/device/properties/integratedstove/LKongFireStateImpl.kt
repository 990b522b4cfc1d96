/*
 * Maps property "LKongFireState" between its integer payload and SwitchEnum via getSwitchByValue,
 * and sends back the enum's value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class LKongFireStateImpl : BaseProperty<SwitchEnum>() {
    override fun getParamName(): String {
        return "LKongFireState"
    }

    override fun getValue(state: SwitchEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        val temp = value.get("value").asInt
        setState(SwitchEnum.getSwitchByValue(temp))
    }

    override fun getState(): SwitchEnum {
        // Until a state is stored, currentState is null and OFF is reported.
        return currentState ?:  SwitchEnum.OFF
    }
}
