/*
 * Keeps the SmartVenWeekDays property as a single integer: parseData stores the "value" number,
 * getState reports 0 until data arrives, and getValue returns the stored number as is.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class SmartVenWeekDaysImpl : BaseProperty<Int>() {
    override fun getParamName(): String =
            "SmartVenWeekDays"

    override fun parseData(value: JsonObject) {
        setState(value["value"].asInt)
    }

    override fun getState(): Int =
            currentState() ?: 0
    override fun getValue(state: Int): Any {
        return state
    }
}
