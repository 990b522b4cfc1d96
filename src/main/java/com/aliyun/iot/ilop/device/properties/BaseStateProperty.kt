/*
 * Generic property under a caller-given name. It stores the raw JSON element found under "value"
 * as its state, sends states unchanged, and reads as a new Any() before any state arrives.
 */
package com.aliyun.iot.ilop.device.properties

import com.google.gson.JsonObject

/**
 * 物模型属性
 *
 */
class BaseStateProperty(private val paramName: String) :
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

    override fun getState(): Any = currentState ?: Any()

}
