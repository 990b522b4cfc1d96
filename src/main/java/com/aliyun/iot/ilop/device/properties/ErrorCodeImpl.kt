/*
 * Integer property named "ErrorCode", read from the "value" member of incoming JSON; it reads as 0
 * until a value has arrived.
 */
package com.aliyun.iot.ilop.device.properties

import com.google.gson.JsonObject

/**
 * 故障码
 *
 */
class ErrorCodeImpl : BaseProperty<Int>() {

    override fun parseData(value: JsonObject) {
        setState(value["value"].asInt)
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun getState():Int = currentState ?: 0

    override fun getParamName(): String {
        return "ErrorCode"
    }
}
