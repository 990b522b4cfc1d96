/*
 * Converts the integer under "value" to a SwitchEnum and stores it as the RStOvLightState state.
 * getState falls back to OFF when nothing is set, and getValue returns the enum's number.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

// 获取灯状态
class RStOvLightStateImpl : BaseProperty<SwitchEnum>() {
    override fun parseData(value: JsonObject) {
        val data = value.get("value").asInt
        setState(SwitchEnum.getSwitchByValue(data))
    }

    override fun getState(): SwitchEnum {
        return this.getCurrentState() ?: SwitchEnum.OFF
    }

    override fun getValue(state: SwitchEnum): Any {
        return state.value
    }

    override fun getParamName(): String {
        return "RStOvLightState"
    }
}
