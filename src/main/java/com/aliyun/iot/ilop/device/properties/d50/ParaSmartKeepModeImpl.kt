/*
 * Holds ParaSmartKeepMode as a plain Int read from "value" and returned as is by getValue, reading
 * 0 when nothing is stored.
 */
package com.aliyun.iot.ilop.device.properties.d50

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class ParaSmartKeepModeImpl : BaseProperty<Int>() {

    override fun getParamName(): String {
        return "ParaSmartKeepMode"
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        state = value["value"].asInt
    }

    override fun getState(): Int {
        return getCurrentState() ?: 0
    }

    override fun setState(state: Int) {
        // The order differs from ParaSaltGearImpl: here the base setState runs before the local
        // setCurrentState.
        super.setState(state)
        setCurrentState(state)
    }
}
