/*
 * Maps the ShowTempLinkSwitch integer to a SwitchEnum via getSwitchByValue on parse, and getValue
 * returns that enum's value field.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [温度联动开关] 	ShowTempLinkSwitch	0 无 1 关 2 开
 */
class ShowTempLinkSwitchImpl: BaseProperty<SwitchEnum>() {

    override fun getState(): SwitchEnum {
        // Reports SwitchEnum.OFF while currentState is null.
        return currentState ?: SwitchEnum.OFF
    }

    override fun getValue(state: SwitchEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        val v = value["value"].asInt
        // The constant chosen for each code is decided by SwitchEnum.getSwitchByValue.
        this.state = SwitchEnum.getSwitchByValue(v)
    }

    override fun getParamName() = "ShowTempLinkSwitch"
}
