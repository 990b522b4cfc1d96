/*
 * Holds RStoveTimingSet as an Int: the JSON "value" member becomes the state and getValue returns
 * it untouched.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [灶台定时设置] 	RStoveTimingSet	（0-2880）
 */
class RStoveTimingSetImpl: BaseProperty<Int>() {

    override fun getState(): Int {
        return currentState ?: 0
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        // The integer is stored exactly as received; a reported 90 stays 90.
        this.state = value["value"].asInt
    }

    override fun getParamName() = "RStoveTimingSet"
}
