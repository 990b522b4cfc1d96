/*
 * Holds SmaHumMoveSwitch as a raw Int rather than a SwitchEnum, storing the JSON "value" member
 * and returning it unchanged from getValue.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [人体闲置检测开关] 	SmaHumMoveSwitch	0 无 1 关 2 开
 */
class SmaHumMoveSwitchImpl: BaseProperty<Int>() {

    override fun getState(): Int {
        // Reports 0 while currentState is null.
        return currentState ?: 0
    }

    override fun getValue(state: Int): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        this.state = value["value"].asInt
    }

    override fun getParamName() = "SmaHumMoveSwitch"
}
