/*
 * Holds the WifiMac property as a string; unlike its siblings, getValue is declared to return
 * String rather than Any.
 */
package com.aliyun.iot.ilop.device.properties.common

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * wify mac 地址
 */
class WifiMacImpl : BaseProperty<String> (){

    override fun parseData(value: JsonObject) {
        state = value.get("value").asString
    }

    override fun getValue(state: String):String = state

    override fun getParamName(): String = "WifiMac"

    override fun getState(): String {
        // Returns an empty string while currentState is null.
        return currentState?: ""
    }

}
