/*
 * Wraps the RStOvOrderTimerLeft property as an Int that parseData takes from the JSON "value"
 * member and getValue passes back unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [预约烧菜倒计时] 	RStOvOrderTimerLeft	（0-2880）
 */
class RStOvOrderTimerLeftImpl: BaseProperty<Int>() {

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

    override fun getParamName() = "RStOvOrderTimerLeft"
}
