/*
 * Keeps the FruitDataLeftAppointmentTime property as an Int copied straight from the "value"
 * member; setState records it in current after the base call, and getState gives 0 until a value
 * has been set.
 */
package com.aliyun.iot.ilop.device.properties.d50

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class FruitDataLeftAppointmentTimeImpl : BaseProperty<Int>() {
    override fun parseData(value: JsonObject) {
        state = value.get("value").asInt
    }

    override fun getState(): Int {
        return current?: 0
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun setState(state: Int) {
        super.setState(state)
        current = state
    }

    override fun getParamName(): String {
        return "FruitDataLeftAppointmentTime"
    }
}
