/*
 * Holds ParaSaltGear as a plain Int, parsed from the "value" member and sent back unchanged.
 */
package com.aliyun.iot.ilop.device.properties.d50

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class ParaSaltGearImpl : BaseProperty<Int>() {

    override fun getParamName(): String {
        return "ParaSaltGear"
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        // A missing "value" member makes the index return null and asInt throw.
        state = value["value"].asInt
    }

    override fun getState(): Int {
        return getCurrentState() ?: 0
    }

    override fun setState(state: Int) {
        setCurrentState(state)
        super.setState(state)
    }
}
