/*
 * Holds the FruitDataDoorState property as a SwitchEnum, in the same way as DataDoorStateImpl: the
 * integer under "value" goes through getSwitchByValue, getValue returns the enum's number, and OFF
 * is reported until a state is stored.
 */
package com.aliyun.iot.ilop.device.properties.d50

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class FruitDataDoorStateImpl : BaseProperty<SwitchEnum>() {
    override fun parseData(value: JsonObject) {
        val st = value.get("value").asInt
        state = SwitchEnum.getSwitchByValue(st)
    }

    override fun getState(): SwitchEnum {
        return current?: SwitchEnum.OFF
    }

    override fun getValue(state: SwitchEnum): Any {
        return state.value
    }

    override fun setState(state: SwitchEnum) {
        this.current = state
        super.setState(state)
    }

    override fun getParamName(): String {
        return "FruitDataDoorState"
    }
}
