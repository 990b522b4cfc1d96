/*
 * Stores the integer under "value" as the RStOvOrderTimer state. getState gives 0 when nothing is
 * set, and getValue returns the number unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

// 烤箱预约剩余时间
class RStOvOrderTimerImpl : BaseProperty<Int>() {
    override fun parseData(value: JsonObject) {
        // asInt truncates a fractional number, so 90.9 is stored as 90.
        setState(value.get("value").asInt)
    }

    override fun getState(): Int {
        return this.getCurrentState() ?: 0
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun getParamName(): String {
        return "RStOvOrderTimer"
    }
}
