/*
 * System power switch named "SysPower": the integer under "value" becomes a SwitchEnum through
 * getSwitchByValue, and a state is sent as its integer value.
 */
package com.aliyun.iot.ilop.device.properties

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.google.gson.JsonObject

/**
 * 系统开关
 */
class SysPowerImpl : BaseProperty<SwitchEnum>() {

    override fun parseData(value: JsonObject) {
        val data = value["value"].asInt
        setState(SwitchEnum.getSwitchByValue(data))
    }

    /**
     * Before any report, the switch reads as OFF.
     */
    override fun getState(): SwitchEnum = currentState ?: SwitchEnum.OFF

    override fun getValue(state: SwitchEnum): Int {
        return state.value
    }

    override fun setState(value: SwitchEnum) {
        super.setState(value)
        currentState = value
    }

    override fun getParamName(): String {
        return "SysPower"
    }
}
