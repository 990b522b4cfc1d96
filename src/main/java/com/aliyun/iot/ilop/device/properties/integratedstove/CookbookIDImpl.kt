/*
 * Holds CookbookID as an Int read from "value", stored via the inherited setState and returned
 * unchanged by getValue.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class CookbookIDImpl : BaseProperty<Int>() {
    override fun getParamName(): String {
        return "CookbookID"
    }

    override fun parseData(value: JsonObject) {
        setState(value.get("value").asInt)
    }

    override fun getState(): Int {
        // Falls back to 0 while nothing is stored.
        return getCurrentState() ?: 0
    }

    override fun getValue(state: Int): Any {
        return state

    }
}
