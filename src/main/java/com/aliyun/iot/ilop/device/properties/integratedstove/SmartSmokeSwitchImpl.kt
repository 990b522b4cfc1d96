/*
 * Converts the SmartSmokeSwitch integer into a SwitchEnum through getSwitchByValue on parse, and
 * getValue returns the enum's value field.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [烟感控制开关] 	SmartSmokeSwitch	0 开 1 关
 */
class SmartSmokeSwitchImpl: BaseProperty<SwitchEnum>() {

    override fun getState(): SwitchEnum {
        // Reports SwitchEnum.OFF while currentState is null.
        return currentState ?: SwitchEnum.OFF
    }

    override fun getValue(state: SwitchEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        // Reading "value" throws if the member is missing, before the lookup runs.
        val v = value["value"].asInt
        this.state = SwitchEnum.getSwitchByValue(v)
    }

    override fun getParamName() = "SmartSmokeSwitch"
}
