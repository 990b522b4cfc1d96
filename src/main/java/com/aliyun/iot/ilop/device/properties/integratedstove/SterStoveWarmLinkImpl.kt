/*
 * Keeps the SterStoveWarmLink property as a plain integer: parseData stores the "value" number,
 * getState falls back to 0 before data, and getValue returns it unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class SterStoveWarmLinkImpl : BaseProperty<Int>() {
    override fun getParamName(): String =
            "SterStoveWarmLink"

    override fun parseData(value: JsonObject) {
        setState(value["value"].asInt)
    }

    override fun getState(): Int =
            currentState() ?: 0

    override fun getValue(state: Int): Any {
        return state
    }
}
