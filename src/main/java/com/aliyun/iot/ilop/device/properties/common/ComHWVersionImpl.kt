/*
 * Holds the ComHWVersion property as a string: parseData stores the JSON "value" member as state,
 * and getValue returns it unchanged for sending.
 */
package com.aliyun.iot.ilop.device.properties.common

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * <p>
 *     通信板硬件版本号
 * </p>
 */
class ComHWVersionImpl : BaseProperty<String> (){

    override fun parseData(value: JsonObject) {
        state = value.get("value").asString
    }

    override fun getValue(state: String): Any = state

    override fun getParamName(): String = "ComHWVersion"

    override fun getState(): String {
        // Gives an empty string until a state has been held.
        return currentState ?: ""
    }

}
