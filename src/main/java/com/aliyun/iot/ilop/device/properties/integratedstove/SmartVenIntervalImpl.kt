/*
 * Stores SmartVenInterval as an Int from the JSON "value" member; getValue returns it unchanged,
 * so 30 stays 30.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [排风间隔时间] 	SmartVenInterval	（0-2880）
 */
class SmartVenIntervalImpl: BaseProperty<Int>() {

    override fun getState(): Int {
        // Reports 0 while currentState is null, so callers always get a number.
        return currentState ?: 0
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        this.state = value["value"].asInt
    }

    override fun getParamName() = "SmartVenInterval"
}
