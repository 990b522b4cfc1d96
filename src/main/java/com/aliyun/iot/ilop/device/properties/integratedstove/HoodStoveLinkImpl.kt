/*
 * Converts the integer under "value" of a HoodStoveLink report with the same HoodSpeedEnum lookup
 * the hood speed uses, defaults to STOP before any report, and returns the enum's value as the
 * parameter value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class HoodStoveLinkImpl : BaseProperty<HoodSpeedEnum>() {
    override fun parseData(value: JsonObject) {
        val asInt = value["value"].asInt
        state = HoodSpeedEnum.getEnumByValue(asInt)
    }

    override fun getState(): HoodSpeedEnum {
        return currentState ?: HoodSpeedEnum.STOP
    }

    override fun getValue(state: HoodSpeedEnum): Any {
        return state.value
    }

    override fun getParamName(): String {
        return "HoodStoveLink"
    }

}
