/*
 * Reads the integer under "value" as a SwitchEnum for the RKongFireState parameter and stores it
 * through setState. getState yields OFF when nothing is stored, and getValue returns the enum's
 * numeric value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

// 获取控火开关状态
class RKongFireStateImpl : BaseProperty<SwitchEnum>() {
    override fun parseData(value: JsonObject) {
        setState(SwitchEnum.getSwitchByValue(value.get("value").asInt))
    }

    override fun getState(): SwitchEnum {
        return getCurrentState() ?: SwitchEnum.OFF
    }

    override fun getValue(state: SwitchEnum): Any {
        return state.value
    }

    override fun getParamName(): String {
        return "RKongFireState"
    }
}
