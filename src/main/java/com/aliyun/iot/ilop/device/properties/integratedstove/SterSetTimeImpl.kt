/*
 * Keeps the SterSetTime property as an integer: parseData stores the reported "value" number,
 * getState gives 0 when nothing is stored, and getValue returns the number unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class SterSetTimeImpl : BaseProperty<Int>() {

    override fun getParamName(): String =
            "SterSetTime"

    override fun parseData(value: JsonObject) {
        setState(value["value"].asInt)
    }

    override fun getState(): Int =
            currentState() ?: 0

    override fun getValue(state: Int): Any {
        return state
    }
}
