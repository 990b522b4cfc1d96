/*
 * Converts property "LMovePotLowHeatSwitch" between its integer payload and SwitchEnum, using
 * getSwitchByValue on read and the enum's value on write.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class LMovePotLowHeatSwitchImpl : BaseProperty<SwitchEnum>() {
    override fun getParamName(): String {
        return "LMovePotLowHeatSwitch"
    }

    override fun getValue(state: SwitchEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        // asInt also accepts a numeric string, but a missing "value" member throws.
        val temp = value.get("value").asInt
        setState(SwitchEnum.getSwitchByValue(temp))
    }

    override fun getState(): SwitchEnum {
        return currentState ?:  SwitchEnum.OFF
    }
}
