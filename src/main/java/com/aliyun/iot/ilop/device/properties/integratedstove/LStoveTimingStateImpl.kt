/*
 * Tracks LStoveTimingState as a StoveTimingStateEnum. On parse, the integer in the "value" field
 * goes through getEnumByValue, and when sent, the enum is turned back into its value field.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.StoveTimingStateEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class LStoveTimingStateImpl: BaseProperty<StoveTimingStateEnum>() {

    override fun getParamName(): String {
        return "LStoveTimingState"
    }

    override fun getValue(state: StoveTimingStateEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        // If the "value" key is missing, get returns null and this read fails.
        val status = value.get("value").asInt
        state = StoveTimingStateEnum.getEnumByValue(status)
    }

    /**
     * With nothing parsed yet, TIME_SET_STOP is reported.
     */
    override fun getState(): StoveTimingStateEnum {
        return currentState ?: StoveTimingStateEnum.TIME_SET_STOP
    }

}
