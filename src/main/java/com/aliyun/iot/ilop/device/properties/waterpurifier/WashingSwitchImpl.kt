/*
 * Wraps the WashingSwitch on/off flag: the reported integer becomes a SwitchEnum through
 * getSwitchByValue, and getValue gives the enum's value back for sending.
 */
package com.aliyun.iot.ilop.device.properties.waterpurifier

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class WashingSwitchImpl: BaseProperty<SwitchEnum>() {
    override fun getParamName(): String = "WashingSwitch"

    /**
     * Reads OFF until a state is stored.
     */
    override fun getState(): SwitchEnum = currentState ?: SwitchEnum.OFF

    override fun parseData(value: JsonObject) {
        val valueInt = value["value"].asInt
        state = SwitchEnum.getSwitchByValue(valueInt)
    }

    override fun getValue(state: SwitchEnum): Int {
        return state.value
    }
}
