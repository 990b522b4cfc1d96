/*
 * Keeps the RStOvRealTemp reading as a plain Int, taken from the "value" member of incoming JSON
 * and returned as is by getValue.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [灶台当前温度] 	RStOvRealTemp	int16 [0,255] step=1
 */
class RStOvRealTempImpl: BaseProperty<Int>() {

    override fun getState(): Int {
        return currentState ?: 0
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        // A missing "value" member makes asInt throw, so no state is set.
        this.state = value["value"].asInt
    }

    override fun getParamName() = "RStOvRealTemp"
}
