/*
 * Keeps the StOvImageReq property as an integer: parseData stores the "value" number, getState
 * gives 0 before any data, and getValue narrows its return type to Int.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class StOvImageReqImpl : BaseProperty<Int>() {
    override fun getParamName(): String =
            "StOvImageReq"


    override fun parseData(value: JsonObject) {
        setState(value["value"].asInt)
    }

    override fun getState(): Int =
            currentState() ?: 0

    override fun getValue(state: Int): Int {
        return state
    }
}
