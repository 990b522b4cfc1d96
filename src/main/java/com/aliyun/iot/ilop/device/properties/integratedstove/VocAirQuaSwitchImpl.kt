/*
 * Converts VocAirQuaSwitch between the device's integer and SwitchEnum: parseData reads "value"
 * with asInt and maps it through getSwitchByValue, so a missing or non-numeric element throws
 * instead of storing anything.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class VocAirQuaSwitchImpl : BaseProperty<SwitchEnum>() {
    override fun getParamName(): String =
            "VocAirQuaSwitch"

    override fun parseData(value: JsonObject) {
        val v = value["value"].asInt
        setState(SwitchEnum.getSwitchByValue(v))
    }

    /**
     * Reports OFF until parseData has stored a state.
     */
    override fun getState(): SwitchEnum =
            currentState() ?: SwitchEnum.OFF

    /**
     * Returns state.value, the integer the device expects.
     */
    override fun getValue(state: SwitchEnum): Any {
        return state.value
    }
}
