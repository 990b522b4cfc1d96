/*
 * Maps the RStOvSetTemp property to an Int: parseData reads the JSON "value" member and getValue
 * hands the same number back.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [灶台设定温度] 	RStOvSetTemp	（0-255）
 */
class RStOvSetTempImpl: BaseProperty<Int>() {

    override fun getState(): Int {
        return currentState ?: 0
    }

    override fun getValue(state: Int): Any {
        // No conversion is done, so a state of 180 yields 180.
        return state
    }

    override fun parseData(value: JsonObject) {
        this.state = value["value"].asInt
    }

    override fun getParamName() = "RStOvSetTemp"
}
