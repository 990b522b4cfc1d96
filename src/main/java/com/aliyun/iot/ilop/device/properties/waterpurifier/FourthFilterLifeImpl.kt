/*
 * Holds the integer "FourthFilterLife" parsed from the JSON "value" member. getValue passes it
 * through as is, and getState reports 0 without a stored value.
 */
package com.aliyun.iot.ilop.device.properties.waterpurifier

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class FourthFilterLifeImpl : BaseProperty<Int>() {
    override fun getParamName(): String {
        return "FourthFilterLife"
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
