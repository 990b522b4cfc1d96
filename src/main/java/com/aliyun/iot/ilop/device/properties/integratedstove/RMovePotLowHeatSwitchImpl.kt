/*
 * Converts the integer under "value" to a SwitchEnum via getSwitchByValue and stores it as the
 * RMovePotLowHeatSwitch state. getState gives OFF when nothing has been stored, and getValue
 * returns the enum's numeric value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

// 获取低温保温开关状态 内置定时
class RMovePotLowHeatSwitchImpl : BaseProperty<SwitchEnum>() {
    override fun parseData(value: JsonObject) {
        val sw = value.get("value").asInt
        setState(SwitchEnum.getSwitchByValue(sw))
    }

    override fun getState(): SwitchEnum {
        return this.getCurrentState() ?: SwitchEnum.OFF
    }

    override fun getValue(state: SwitchEnum): Any {
        return state.value
    }

    override fun getParamName(): String {
        return "RMovePotLowHeatSwitch"
    }
}
