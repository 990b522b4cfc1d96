/*
 * Holds the LStoveTimingLeft property as a plain Int. The number in the "value" field is stored as
 * is, and getValue returns it unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class LStoveTimingLeftImpl: BaseProperty<Int>() {

    override fun getParamName(): String {
        return "LStoveTimingLeft"
    }

    override fun getValue(input: Int): Any {
        return input
    }

    override fun parseData(value: JsonObject) {
        state = value.get("value").asInt
    }

    /**
     * Reports 0 until a value has been parsed.
     */
    override fun getState(): Int {
        return currentState?:0
    }

}
