/*
 * Keeps RStoveTimingState as a StoveTimingStateEnum, built from the JSON "value" integer by
 * getEnumByValue and turned back into its numeric value field by getValue.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.StoveTimingStateEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [灶台定时状态] 	RStoveTimingState	0 不运行 1 定时中 2 定时完成
 */
class RStoveTimingStateImpl: BaseProperty<StoveTimingStateEnum>() {

    override fun getState(): StoveTimingStateEnum {
        // A null currentState reads as TIME_SET_STOP.
        return currentState ?: StoveTimingStateEnum.TIME_SET_STOP
    }

    override fun getValue(state: StoveTimingStateEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        // Reading "value" throws if the member is missing, before the enum lookup runs.
        val v = value["value"].asInt
        this.state = StoveTimingStateEnum.getEnumByValue(v)
    }

    override fun getParamName() = "RStoveTimingState"
}
