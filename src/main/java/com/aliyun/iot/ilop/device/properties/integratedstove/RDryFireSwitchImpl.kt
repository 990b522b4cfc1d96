/*
 * Converts the integer under "value" into a SwitchEnum and stores it, with OFF as the default when
 * nothing is set; getValue returns the switch's numeric value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

// 烤干模式开关
class RDryFireSwitchImpl : BaseProperty<SwitchEnum>() {
    override fun parseData(value: JsonObject) {
        val data = value.get("value").asInt
        setState(SwitchEnum.getSwitchByValue(data))
    }

    override fun getState(): SwitchEnum {
        return this.getCurrentState() ?: SwitchEnum.OFF
    }

    override fun getValue(state: SwitchEnum): Int {
        return state.value
    }

    /**
     * Calls the base setter first and then setCurrentState, so each update, including those from
     * parseData, goes through both.
     */
    override fun setState(value: SwitchEnum) {
        super.setState(value)
        this.setCurrentState(value)
    }

    override fun getParamName(): String {
        return "RDryFireSwitch"
    }
}
