/*
 * Passes data through under a caller-chosen name: the JSON element under "value" becomes the state
 * as it is, and getValue sends a state back unconverted.
 */
package com.aliyun.iot.ilop.device.properties

import com.google.gson.JsonObject

/**
 * 通用属性，直接将收到的数据透传出去
 *
 */
class CommonProperty(private val paramName: String) :
    BaseProperty<Any>() {

    override fun getParamName(): String {
        return paramName
    }

    override fun parseData(value: JsonObject) {
        val data = value["value"]!!
            setState(data)
    }

    override fun getValue(state: Any): Any {
        return state
    }

    override fun getState():Any = currentState ?: Any()

}
