/*
 * Maps the OilBoxState property between its integer code and SwitchEnum. parseData converts the
 * "value" number to an enum, and getValue converts it back.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class OilBoxStateImpl: BaseProperty<SwitchEnum>() {

    override fun getParamName(): String {
        return "OilBoxState"
    }

    override fun getValue(state: SwitchEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        val status = value.get("value").asInt
        state = SwitchEnum.getSwitchByValue(status)
    }

    /**
     * Falls back to OFF while no update has been parsed.
     */
    override fun getState(): SwitchEnum {
        return currentState ?: SwitchEnum.OFF
    }

}
