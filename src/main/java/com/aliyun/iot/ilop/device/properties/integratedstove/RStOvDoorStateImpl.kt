/*
 * Maps the integer under "value" to a DoorStateEnum with getSwitchByValue and stores it as the
 * RStOvDoorState state. getState reports CLOSED when nothing is stored, and getValue returns the
 * enum's numeric value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

// 获取门状态变化
class RStOvDoorStateImpl : BaseProperty<DoorStateEnum>() {
    override fun parseData(value: JsonObject) {
        val data = value.get("value").asInt
        setState(DoorStateEnum.getSwitchByValue(data))
    }

    override fun getState(): DoorStateEnum {
        return getCurrentState() ?: DoorStateEnum.CLOSED
    }
 
    override fun getValue(state: DoorStateEnum): Any {
        return state.value
    }

    override fun getParamName(): String {
        return "RStOvDoorState"
    }
}
