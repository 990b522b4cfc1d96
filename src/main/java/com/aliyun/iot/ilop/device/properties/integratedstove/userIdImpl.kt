/*
 * Binds the "userId" parameter as a plain string: parseData stores the text under "value",
 * getValue sends the state unchanged, and getState returns an empty string when no state is held.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class userIdImpl:BaseProperty<String>() {

    override fun parseData(value: JsonObject) {
        val asString: String = value.get("value").getAsString()
        state=asString
    }

    override fun getState(): String {
       return currentState ?: ""
    }

    override fun getParamName(): String {
        return "userId"
    }

    override fun getValue(state: String): Any {
       return state
    }
}
