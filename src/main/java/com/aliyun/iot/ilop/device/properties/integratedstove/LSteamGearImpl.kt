/*
 * Holds the LSteamGear property as a plain Int. The number in the JSON "value" field is stored as
 * is, and getValue returns it unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class LSteamGearImpl: BaseProperty<Int>() {

    override fun getParamName(): String {
        return "LSteamGear"
    }

    override fun getValue(input: Int): Any {
        return input
    }

    override fun parseData(value: JsonObject) {
        state = value.get("value").asInt
    }

    /**
     * currentState stays null until parseData runs, so 0 is reported until then.
     */
    override fun getState(): Int {
        return currentState?:0
    }

}
