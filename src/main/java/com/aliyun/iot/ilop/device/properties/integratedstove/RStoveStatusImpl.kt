/*
 * Converts the RStoveStatus integer to a SwitchEnum with SwitchEnum.getSwitchByValue on parse, and
 * getValue returns the enum's value field.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [灶电源开关] 	RStoveStatus	UInt(0-无 1-关 2-开)
 */
class RStoveStatusImpl: BaseProperty<SwitchEnum>() {

    override fun getState(): SwitchEnum {
        // Reports SwitchEnum.OFF while currentState is null.
        return currentState ?: SwitchEnum.OFF
    }

    override fun getValue(state: SwitchEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        // A missing "value" member makes asInt throw before any state is set.
        val v = value["value"].asInt
        this.state = SwitchEnum.getSwitchByValue(v)
    }

    override fun getParamName() = "RStoveStatus"
}
