/*
 * Keeps property "LModeMiniGear" as a raw Int, copied straight from the "value" member and sent
 * back without conversion.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class LModeMiniGearImpl : BaseProperty<Int>() {
    override fun getParamName(): String {
        return "LModeMiniGear"
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        val temp = value.get("value").asInt

        setState(temp)
    }

    override fun getState(): Int {
        // Falls back to 0 when currentState is still null.
        return currentState ?:  0
    }
}
