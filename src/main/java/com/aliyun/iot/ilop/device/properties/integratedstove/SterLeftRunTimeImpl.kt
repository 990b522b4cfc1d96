/*
 * Keeps the SterLeftRunTime property as an integer: parseData stores the "value" number, getState
 * yields 0 before anything is stored, and getValue returns that number unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class SterLeftRunTimeImpl : BaseProperty<Int>() {
    override fun getParamName(): String =
            "SterLeftRunTime"

    override fun parseData(value: JsonObject) {
        setState(value["value"].asInt)
    }

    override fun getState(): Int =
            currentState() ?: 0

    override fun getValue(state: Int): Any {
        return state
    }
}
