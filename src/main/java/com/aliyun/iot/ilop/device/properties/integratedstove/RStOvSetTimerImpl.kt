/*
 * Holds RStOvSetTimer as an Int read from the "value" member of a JSON object and returned
 * unchanged by getValue.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [灶台设定定时] 	RStOvSetTimer	（0-2880）
 */
class RStOvSetTimerImpl: BaseProperty<Int>() {

    override fun getState(): Int {
        return currentState ?: 0
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        // The integer is stored exactly as received; a reported 90 is kept as 90.
        this.state = value["value"].asInt
    }

    override fun getParamName() = "RStOvSetTimer"
}
