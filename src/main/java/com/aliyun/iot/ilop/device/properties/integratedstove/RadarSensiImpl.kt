/*
 * Keeps RadarSensi as a raw Int code taken from the JSON "value" member and returned unchanged by
 * getValue.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [雷达灵敏度] 	RadarSensi	0 低 1 中 2 高
 */
class RadarSensiImpl: BaseProperty<Int>() {

    override fun getState(): Int {
        // Reports 0 while currentState is null.
        return currentState ?: 0
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        this.state = value["value"].asInt
    }

    override fun getParamName() = "RadarSensi"
}
