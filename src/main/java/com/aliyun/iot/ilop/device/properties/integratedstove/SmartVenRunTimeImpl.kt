/*
 * Keeps the SmartVenRunTime property as a plain integer: parseData stores the reported "value"
 * number, getState yields 0 until something is stored, and getValue passes the number back
 * unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class SmartVenRunTimeImpl : BaseProperty<Int>() {
    override fun getParamName(): String =
            "SmartVenRunTime"

    override fun parseData(value: JsonObject) {
        setState(value["value"].asInt)
    }

    override fun getState(): Int =
            currentState() ?: 0
    override fun getValue(state: Int): Any {
        return state
    }
}
