/*
 * Binds the integer property "LiquidDishWashGear": parseData passes the JSON "value" member to
 * setState, and getValue returns it unchanged.
 */
package com.aliyun.iot.ilop.device.properties.washer

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class LiquidDishWashGearImpl : BaseProperty<Int>() {
    override fun getParamName(): String {
        return "LiquidDishWashGear"
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        // If the "value" member is absent, Gson's get returns null and this call throws instead of
        // defaulting.
        setState(value.get("value").asInt)
    }

    override fun getState(): Int {
        // This is 0 until a value is stored, so it cannot be told apart from a real 0 reading.
        return getCurrentState() ?: 0
    }

    override fun setState(state: Int) {
        super.setState(state)
        setCurrentState(state)
    }
}
