/*
 * Holds the RCookbookName property as a String. The text in the "value" field is stored as is, and
 * getValue returns it unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class RCookbookNameImpl: BaseProperty<String>() {

    override fun getParamName(): String {
        return "RCookbookName"
    }

    override fun getValue(state: String): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        state = value.get("value").asString
    }

    /**
     * An empty name is reported until one is parsed.
     */
    override fun getState(): String {
        return currentState ?: ""
    }

}
