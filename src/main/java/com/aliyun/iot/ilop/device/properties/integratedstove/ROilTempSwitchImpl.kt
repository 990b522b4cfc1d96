/*
 * Converts the integer under "value" to a SwitchEnum through getSwitchByValue and stores it as the
 * ROilTempSwitch state. getState falls back to OFF, and getValue returns the switch's numeric
 * value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

// 油温开关
class ROilTempSwitchImpl : BaseProperty<SwitchEnum>() {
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
        return "ROilTempSwitch"
    }
}
