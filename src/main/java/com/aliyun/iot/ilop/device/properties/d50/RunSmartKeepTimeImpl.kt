/*
 * Holds RunSmartKeepTime as a plain Int from "value", reported back unchanged and reading 0 until
 * a value is stored.
 */
package com.aliyun.iot.ilop.device.properties.d50

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class RunSmartKeepTimeImpl : BaseProperty<Int>() {

    override fun getParamName(): String {
        return "RunSmartKeepTime"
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
        // The base setState is called before setCurrentState updates the local value.
        super.setState(state)
        setCurrentState(state)
    }
}
