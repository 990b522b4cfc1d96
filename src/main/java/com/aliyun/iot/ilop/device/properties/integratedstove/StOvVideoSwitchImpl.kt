/*
 * Keeps the StOvVideoSwitch property as a raw integer rather than a switch enum: parseData stores
 * the "value" number, getState yields 0 when empty, and getValue returns it unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class StOvVideoSwitchImpl: BaseProperty<Int>() {
    override fun getParamName(): String =
            "StOvVideoSwitch"

    override fun parseData(value: JsonObject) {
        setState(value["value"].asInt)
    }

    override fun getState(): Int =
            currentState() ?: 0
    override fun getValue(state: Int): Any {
        return state
    }
}
