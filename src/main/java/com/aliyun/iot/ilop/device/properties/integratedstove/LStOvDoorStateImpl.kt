/*
 * Converts property "LStOvDoorState" between its integer payload and DoorStateEnum, parsed with
 * getSwitchByValue and sent back as the enum's value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class LStOvDoorStateImpl : BaseProperty<DoorStateEnum>() {
    override fun getParamName(): String {
        return "LStOvDoorState"
    }

    override fun getValue(state: DoorStateEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        val temp = value.get("value").asInt
        setState(DoorStateEnum.getSwitchByValue(temp))
    }

    override fun getState(): DoorStateEnum {
        // Returns CLOSED whenever currentState is null rather than exposing the null.
        return currentState ?:  DoorStateEnum.CLOSED
    }
}
