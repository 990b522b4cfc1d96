/*
 * Keeps the string under "value" of an LCookbookName report as state and returns it unchanged as
 * the value; getState gives an empty string until a report is parsed.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class LCookbookNameImpl : BaseProperty<String>() {
    override fun parseData(value: JsonObject) {
        state = value["value"].asString
    }

    override fun getState(): String {
        return currentState ?: ""
    }

    override fun getParamName(): String {
        return "LCookbookName"
    }

    override fun getValue(state: String): Any {
        return state
    }
}
