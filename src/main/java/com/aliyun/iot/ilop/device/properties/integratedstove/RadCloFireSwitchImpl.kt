/*
 * Treats RadCloFireSwitch as a raw Int rather than a SwitchEnum: the JSON "value" member is stored
 * and returned unchanged by getValue.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [辐射炉] 	RadCloFireSwitch	辐射炉开关 0 无 1 关 2 开
 */
class RadCloFireSwitchImpl: BaseProperty<Int>() {

    override fun getState(): Int {
        // Reports 0 while currentState is null, so callers always get a number.
        return currentState ?: 0
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        this.state = value["value"].asInt
    }

    override fun getParamName() = "RadCloFireSwitch"
}
