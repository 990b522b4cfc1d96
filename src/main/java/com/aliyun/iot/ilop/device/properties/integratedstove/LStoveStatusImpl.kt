/*
 * Maps the LStoveStatus property between the device's integer code and SwitchEnum. parseData turns
 * the "value" number into an enum, and getValue turns the enum back into its code.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class LStoveStatusImpl: BaseProperty<SwitchEnum>() {

    override fun getParamName(): String {
        return "LStoveStatus"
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
