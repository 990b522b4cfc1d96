/*
 * Represents the FruitParaWashMode property as a plain Int on BaseHandCacheProperty, which handles
 * the state; parseData stores the "value" integer, and defaultState gives the base class 0.
 */
package com.aliyun.iot.ilop.device.properties.d50

import com.aliyun.iot.ilop.device.properties.BaseHandCacheProperty
import com.google.gson.JsonObject

class FruitParaWashModeImpl : BaseHandCacheProperty<Int>() {
    override fun parseData(value: JsonObject) {
        state = value.get("value").asInt
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun defaultState(): Int {
        return 0
    }

    override fun getParamName(): String {
        return "FruitParaWashMode"
    }
}
