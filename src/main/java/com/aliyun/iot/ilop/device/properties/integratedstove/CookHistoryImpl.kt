/*
 * Turns the CookHistory array into a list of CookHistoryProp entries by deserializing each element
 * separately with Gson. The list is stored through the inherited setState, and getValue returns
 * that same list.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class CookHistoryImpl : BaseProperty<ArrayList<CookHistoryProp>>() {
    override fun getParamName(): String {
        return "CookHistory"
    }

    override fun parseData(value: JsonObject) {
        // asJsonArray throws if "value" is not a JSON array. An empty array stores an empty list.
        val v = value.get("value").asJsonArray
        val result = ArrayList<CookHistoryProp>()
        val type = object : TypeToken<CookHistoryProp>() {}.type

        for (item in v) {
            val history = Gson().fromJson<CookHistoryProp>(
                item,
                type
            )
            result.add(history)
        }

        setState(result)
    }

    override fun getState(): ArrayList<CookHistoryProp> {
        return getCurrentState() ?: ArrayList()
    }

    override fun getValue(state: ArrayList<CookHistoryProp>): Any {
        return state

    }
}
