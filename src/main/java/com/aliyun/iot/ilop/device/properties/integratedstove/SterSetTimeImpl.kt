package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class SterSetTimeImpl : BaseProperty<Int>() {

    override val paramName: String
        get() = "SterSetTime"

    override fun parseData(value: JsonObject) {
        // Stored as reported. A non-numeric "value" throws.
        setState(value["value"].asInt)
    }

    /**
     * Reads 0 before any report.
     */
    override val state: Int
        get() = currentState() ?: 0

    override fun getValue(state: Int): Any {
        return state
    }
}
