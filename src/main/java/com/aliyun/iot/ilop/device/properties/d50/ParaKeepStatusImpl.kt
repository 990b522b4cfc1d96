/*
 * Maps the ParaKeepStatus parameter to a SwitchEnum. parseData reads the Int in "value", converts
 * it with getSwitchByValue and stores it, and getValue sends back the enum's value field.
 */
package com.aliyun.iot.ilop.device.properties.d50

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class ParaKeepStatusImpl : BaseProperty<SwitchEnum>() {

    override fun getParamName(): String {
        return "ParaKeepStatus"
    }

    override fun getValue(state: SwitchEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        val v = value.get("value").asInt
        val switchEnum = SwitchEnum.getSwitchByValue(v)
        setState(switchEnum)
    }

    override fun getState(): SwitchEnum {
        // Reads as OFF until a state has been stored.
        return getCurrentState() ?: SwitchEnum.OFF
    }

    override fun setState(state: SwitchEnum) {
        setCurrentState(state)
        super.setState(state)
    }

}
