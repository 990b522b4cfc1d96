/*
 * Holds the DriBoardSWVersion property as a string, taken from the JSON "value" member and
 * returned unchanged by getValue.
 */
package com.aliyun.iot.ilop.device.properties.common

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * <p>
 *     驱动板软件版本号
 * </p>
 */
class DriBoardSWVersionImpl : BaseProperty<String> (){

    override fun parseData(value: JsonObject) {
        state = value.get("value").asString
    }

    override fun getValue(state: String): Any = state

    override fun getParamName(): String = "DriBoardSWVersion"

    override fun getState(): String {
        // Returns an empty string when currentState is null.
        return currentState ?: ""
    }

}
