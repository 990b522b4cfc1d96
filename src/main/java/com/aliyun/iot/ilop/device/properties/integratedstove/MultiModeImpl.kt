/*
 * Tracks MultiMode as a MultiModeEnum. On parse, the integer in the "value" field goes through
 * getEnumByValue, and getValue sends back the enum's value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class MultiModeImpl: BaseProperty<MultiModeEnum>() {

    override fun getParamName(): String {
        return "MultiMode"
    }

    override fun getValue(state: MultiModeEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        val mode = value.get("value").asInt
        state = MultiModeEnum.getEnumByValue(mode)
    }

    /**
     * Before any parse, MODE_COOK_NOT_DEFINED is reported.
     */
    override fun getState(): MultiModeEnum {
        return currentState ?: MultiModeEnum.MODE_COOK_NOT_DEFINED
    }

}
