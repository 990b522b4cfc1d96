/*
 * Holds the device's RemainTimeScheCool number: parseData stores the reported Int and getValue
 * returns it unchanged.
 */
package com.aliyun.iot.ilop.device.properties.waterpurifier

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class RemainTimeScheCoolImpl : BaseProperty<Int>() {
    override fun getParamName(): String = "RemainTimeScheCool"

    /**
     * Reads 0 until a value has been parsed or set.
     */
    override fun getState(): Int = currentState ?: 0

    override fun parseData(value: JsonObject) {
        state = value["value"].asInt
    }

    override fun getValue(state: Int): Int {
        return state
    }
}
