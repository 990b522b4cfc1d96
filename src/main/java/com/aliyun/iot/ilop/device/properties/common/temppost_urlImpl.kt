/*
 * Holds the temppost_url property as a string, copied from the JSON "value" member and returned
 * unchanged by getValue.
 */
package com.aliyun.iot.ilop.device.properties.common

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * temppost_url 地址
 */
class temppost_urlImpl : BaseProperty<String> (){

    override fun parseData(value: JsonObject) {
        state = value.get("value").asString
    }

    override fun getValue(state: String): Any = state

    override fun getParamName(): String = "temppost_url"

    override fun getState(): String {
        // Returns an empty string while currentState is null.
        return currentState ?: ""
    }

}
