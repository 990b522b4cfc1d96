/*
 * Keeps the SteamOffLeftTime property as an integer: parseData stores the reported "value" number,
 * getState reports 0 until data is stored, and getValue returns that number unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class SteamOffLeftTimeImpl : BaseProperty<Int>() {
    override fun getParamName(): String =
            "SteamOffLeftTime"

    override fun parseData(value: JsonObject) {
        setState(value["value"].asInt)
    }

    override fun getState(): Int =
            currentState() ?: 0

    override fun getValue(state: Int): Any {
        return state
    }
}
