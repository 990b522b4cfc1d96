/*
 * Converts property "LMultiMode" between its integer payload and MultiModeEnum, looked up with
 * getEnumByValue and written back as the enum's value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class LMultiModeImpl : BaseProperty<MultiModeEnum>() {
    override fun getParamName(): String {
        return "LMultiMode"
    }

    override fun getValue(state: MultiModeEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        val temp = value.get("value").asInt
        setState(MultiModeEnum.getEnumByValue(temp))
    }

    override fun getState(): MultiModeEnum {
        // MODE_COOK_NOT_DEFINED is the answer whenever no state has been stored yet.
        return currentState ?:  MultiModeEnum.MODE_COOK_NOT_DEFINED
    }
}
