/*
 * Holds the integer "CoolingSetTemp". The JSON "value" member goes into setState as is, getValue
 * echoes it, and getState substitutes 0 while nothing is stored.
 */
package com.aliyun.iot.ilop.device.properties.waterpurifier

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class CoolingSetTempImpl : BaseProperty<Int>() {
    override fun getParamName(): String {
        return "CoolingSetTemp"
    }

    override fun getValue(state: Int): Int {
        return state
    }

    override fun parseData(value: JsonObject) {
        setState(value.get("value").asInt)
    }

    override fun getState(): Int {
        return getCurrentState() ?: 0
    }
}
