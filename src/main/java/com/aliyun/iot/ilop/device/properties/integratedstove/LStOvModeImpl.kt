/*
 * Converts property "LStOvMode" between its integer payload and LStOvModeEnum, looked up by
 * getEnumByValue and sent back as the enum's value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class LStOvModeImpl : BaseProperty<LStOvModeEnum>() {
    override fun getParamName(): String {
        return "LStOvMode"
    }

    override fun getValue(state: LStOvModeEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        val temp = value.get("value").asInt
        setState(LStOvModeEnum.getEnumByValue(temp))
    }

    override fun getState(): LStOvModeEnum {
        // MODE_NOT_DEFINED is returned whenever currentState is null.
        return currentState ?:  LStOvModeEnum.MODE_NOT_DEFINED
    }
}
