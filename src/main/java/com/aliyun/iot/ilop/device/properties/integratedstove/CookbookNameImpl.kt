/*
 * Holds CookbookName as the string in "value", stored via the inherited setState and returned
 * unchanged by getValue.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class CookbookNameImpl : BaseProperty<String>() {
    override fun getParamName(): String {
        return "CookbookName"
    }

    override fun parseData(value: JsonObject) {
        setState(value.get("value").asString)
    }

    override fun getState(): String {
        // Falls back to an empty string while getCurrentState is null.
        return getCurrentState() ?: ""
    }

    override fun getValue(state: String): Any {
        return state

    }
}
