/*
 * Converts SterDoorState between the device's integer and DoorStateEnum: parseData maps the
 * "value" number through getSwitchByValue, and getState reports CLOSED until a state is stored.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class SterDoorStateImpl : BaseProperty<DoorStateEnum>() {
    override fun getParamName(): String =
            "SterDoorState"

    override fun parseData(value: JsonObject) {
        val v = value["value"].asInt
        setState(DoorStateEnum.getSwitchByValue(v))
    }

    override fun getState(): DoorStateEnum =
            currentState() ?: DoorStateEnum.CLOSED

    /**
     * Sends the enum's integer value, matching the form parseData reads.
     */
    override fun getValue(state: DoorStateEnum): Any {
        return state.value
    }
}
