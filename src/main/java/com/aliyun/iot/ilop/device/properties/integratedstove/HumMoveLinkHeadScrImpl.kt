/*
 * Holds the integer from the "value" member of a HumMoveLinkHeadScr report as state, reading 0
 * until a report arrives, and returns that integer unchanged as the value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class HumMoveLinkHeadScrImpl : BaseProperty<Int>() {
    override fun parseData(value: JsonObject) {
        state = value["value"].asInt
    }

    override fun getState(): Int {
        return currentState ?: 0
    }

    override fun getParamName(): String {
        return "HumMoveLinkHeadScr"
    }

    override fun getValue(state: Int): Any {
        return state
    }
}
