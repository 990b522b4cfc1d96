/*
 * Holds RadCloFireTime as an Int parsed from the JSON "value" member and handed back by getValue
 * without conversion.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [辐射炉时间] 	RadCloFireTime	（0-2880）
 */
class RadCloFireTimeImpl: BaseProperty<Int>() {

    override fun getState(): Int {
        return currentState ?: 0
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        // A missing "value" member makes asInt throw, so no state is set.
        this.state = value["value"].asInt
    }

    override fun getParamName() = "RadCloFireTime"
}
