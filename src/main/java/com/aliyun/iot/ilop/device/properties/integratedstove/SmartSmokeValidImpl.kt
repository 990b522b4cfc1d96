/*
 * Reads SmartSmokeValid as a SwitchEnum built by getSwitchByValue from the JSON "value" integer;
 * getValue returns the enum's value field.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [烟感有效] 	SmartSmokeValid	烟窗是否开启 0 开 1 关
 */
class SmartSmokeValidImpl: BaseProperty<SwitchEnum>() {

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

    override fun getParamName() = "SmartSmokeValid"
}
