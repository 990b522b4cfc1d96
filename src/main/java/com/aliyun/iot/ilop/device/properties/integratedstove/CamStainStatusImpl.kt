/*
 * Holds CamStainStatus as an Int taken from "value" and passed to the inherited setState; getValue
 * returns it unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * 污染信息
 *
 */
class CamStainStatusImpl : BaseProperty<Int>() {

    override fun getParamName(): String {
        return "CamStainStatus"
    }

    override fun parseData(value: JsonObject) {
        setState(value["value"].asInt)
    }

    override fun getState(): Int {
        // 0 is returned until a value has been stored.
        return getCurrentState() ?: 0
    }

    override fun getValue(state: Int): Any {
        return state
    }


}
