/*
 * Stores the integer under "value" as the ROilTemp state, or 0 when nothing is set; getValue
 * returns it unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

// 油温度
class ROilTempImpl : BaseProperty<Int>() {
    override fun parseData(value: JsonObject) {
        setState(value.get("value").asInt)
    }

    override fun getState(): Int {
        return this.getCurrentState() ?: 0
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun getParamName(): String {
        return "ROilTemp"
    }

}
