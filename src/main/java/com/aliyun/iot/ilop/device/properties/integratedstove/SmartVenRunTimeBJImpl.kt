/*
 * Holds SmartVenRunTimeBJ as an Int parsed from the JSON "value" member and returned unchanged by
 * getValue.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [排风运行时间极短] 	SmartVenRunTimeBJ	（0-480）
 */
class SmartVenRunTimeBJImpl: BaseProperty<Int>() {

    override fun getState(): Int {
        // Reports 0 while currentState is null.
        return currentState ?: 0
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        // The integer is stored exactly as received; a reported 45 stays 45.
        this.state = value["value"].asInt
    }

    override fun getParamName() = "SmartVenRunTimeBJ"
}
