/*
 * Tracks RStOvSetTimerLeft as an Int: the "value" member of the JSON is stored, and getValue
 * returns the state unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [灶台定时剩余] 	RStOvSetTimerLeft	（0-2880）
 */
class RStOvSetTimerLeftImpl: BaseProperty<Int>() {

    override fun getState(): Int {
        // Falls back to 0 when currentState is null, so callers always get a number.
        return currentState ?: 0
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        this.state = value["value"].asInt
    }

    override fun getParamName() = "RStOvSetTimerLeft"
}
