/*
 * Stores the integer under "value" as the RMovePotLowHeatOffTime state, with 0 when nothing is
 * set; getValue passes the number through unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

// 获取内置定时，解析出定时值
class RMovePotLowHeatOffTimeImpl : BaseProperty<Int>() {
    override fun parseData(value: JsonObject) {
        // asInt truncates a fractional number, so 2.5 is stored as 2.
        setState(value.get("value").asInt)
    }

    override fun getState(): Int {
        return this.getCurrentState() ?: 0
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun getParamName(): String {
        return "RMovePotLowHeatOffTime"
    }
}
