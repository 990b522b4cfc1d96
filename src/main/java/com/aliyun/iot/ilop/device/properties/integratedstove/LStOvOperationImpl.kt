/*
 * Converts property "LStOvOperation" between its integer payload and StOvOperationEnum, looked up
 * by getEnumByValue and written back as the enum's value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class LStOvOperationImpl : BaseProperty<StOvOperationEnum>() {
    override fun getParamName(): String {
        return "LStOvOperation"
    }

    override fun getValue(state: StOvOperationEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        val temp = value.get("value").asInt
        setState(StOvOperationEnum.getEnumByValue(temp))
    }

    override fun getState(): StOvOperationEnum {
        // Reports START when currentState is null, so an unset property reads the same as a stored
        // START.
        return currentState ?:  StOvOperationEnum.START
    }
}
