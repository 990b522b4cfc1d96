/*
 * Keeps the SmartVenValidTime property as an integer: parseData stores the "value" number,
 * getState falls back to 0 before any data arrives, and getValue returns the number unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class SmartVenValidTimeImpl : BaseProperty<Int>() {
    override fun getParamName(): String =
            "SmartVenValidTime"

    override fun parseData(value: JsonObject) {
        setState(value["value"].asInt)
    }

    override fun getState(): Int =
            currentState() ?: 0
    override fun getValue(state: Int): Any {
        return state
    }
}
