/*
 * Holds the DisplayHWVersion property as a string: parseData takes the JSON "value" member as
 * state, and getValue returns that state unchanged.
 */
package com.aliyun.iot.ilop.device.properties.common

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * <p>
 *     Display 硬件版本
 * </p>
 */
class DisplayHWVersionImpl : BaseProperty<String> (){

    override fun parseData(value: JsonObject) {
        state = value.get("value").asString
    }

    override fun getValue(state: String): Any = state

    override fun getParamName(): String = "DisplayHWVersion"

    override fun getState(): String {
        // Returns an empty string while no state is held.
        return currentState ?: ""
    }

}
