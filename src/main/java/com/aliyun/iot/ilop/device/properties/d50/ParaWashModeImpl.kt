/*
 * Holds ParaWashMode as an Int parsed from "value". It is built on BaseCacheProperty rather than
 * BaseProperty, so it defines no getState or setState of its own.
 */
package com.aliyun.iot.ilop.device.properties.d50

import com.aliyun.iot.ilop.device.properties.BaseCacheProperty
import com.google.gson.JsonObject

class ParaWashModeImpl : BaseCacheProperty<Int>() {

    override fun getParamName(): String {
        return "ParaWashMode"
    }

    override fun getValue(state: Int): Int {
        return state
    }

    override fun parseData(value: JsonObject) {
        state = value["value"].asInt
    }

    public override fun defaultState(): Int {
        return 1
    }
}
