/*
 * Maps property "LDryFireState" between its integer payload and DryFireStateEnum, parsing with
 * getEnumByValue and writing back the enum's value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.DryFireStateEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class LDryFireStateImpl : BaseProperty<DryFireStateEnum>() {
    override fun getParamName(): String {
        return "LDryFireState"
    }

    override fun getValue(state: DryFireStateEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        // A payload without a "value" member makes get return null, so asInt throws.
        val temp = value.get("value").asInt
        setState(DryFireStateEnum.getEnumByValue(temp))
    }

    override fun getState(): DryFireStateEnum {
        return currentState ?:  DryFireStateEnum.MODE_NOTDRYFIRE
    }
}
