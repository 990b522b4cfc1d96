/*
 * Holds the ParaDryTime property as an Int on BaseCacheProperty: it takes the "value" integer
 * unchanged, returns it unchanged from getValue, and gives the base class 60 from defaultState.
 */
package com.aliyun.iot.ilop.device.properties.d50

import com.aliyun.iot.ilop.device.properties.BaseCacheProperty
import com.google.gson.JsonObject

class ParaDryTimeImpl : BaseCacheProperty<Int>() {
    override fun parseData(value: JsonObject) {
        state = value.get("value").asInt
    }

    override fun getValue(state: Int): Int {
        return state
    }

    override fun defaultState(): Int {
        return 60
    }

    override fun getParamName(): String {
        return "ParaDryTime"
    }
}
