package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * Integer reported under "SmartVenRunTime" is stored and returned unchanged.
 */
class SmartVenRunTimeImpl : BaseProperty<Int>() {
    override val paramName: String
        get() = "SmartVenRunTime"

    override fun parseData(value: JsonObject) {
        setState(value["value"].asInt)
    }

    /**
     * Reads 0 until the first report is parsed.
     */
    override val state: Int
        get() = currentState() ?: 0
    override fun getValue(state: Int): Any {
        return state
    }
}
