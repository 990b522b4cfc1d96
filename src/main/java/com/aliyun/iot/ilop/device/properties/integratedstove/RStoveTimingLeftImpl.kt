/*
 * Stores RStoveTimingLeft as a plain Int taken from the JSON "value" member; getValue gives the
 * state back without conversion.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [灶台定时剩余时间] 	RStoveTimingLeft	（0-2880）
 */
class RStoveTimingLeftImpl: BaseProperty<Int>() {

    override fun getState(): Int {
        // Reports 0 while currentState is null, so callers always get a number.
        return currentState ?: 0
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        this.state = value["value"].asInt
    }

    override fun getParamName() = "RStoveTimingLeft"
}
