/*
 * Keeps the SteamOffTime property as an integer: parseData reads "value" with asInt, so a missing
 * or non-numeric element throws, while getState gives 0 before data and getValue passes through.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class SteamOffTimeImpl : BaseProperty<Int>() {
    override fun getParamName(): String =
            "SteamOffTime"

    override fun parseData(value: JsonObject) {
        setState(value["value"].asInt)
    }

    override fun getState(): Int =
            currentState() ?: 0

    override fun getValue(state: Int): Any {
        return state
    }
}
