/*
 * Reads the integer under "value" as the RDryBurnSen state and gives 0 when nothing is stored;
 * getValue returns the number as is.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class RDryBurnSenImpl : BaseProperty<Int>() {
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
        return "RDryBurnSen"
    }

}
