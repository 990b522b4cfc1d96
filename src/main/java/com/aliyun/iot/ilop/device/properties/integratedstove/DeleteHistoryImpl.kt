/*
 * Reads the DeleteHistory report, a JSON array of integers under "value", into a list kept as
 * state, with an empty list before any report; getValue returns the list as it is.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class DeleteHistoryImpl : BaseProperty<ArrayList<Int>>() {
    override fun parseData(value: JsonObject) {
        val asJsonArray = value["value"].asJsonArray
        val list = arrayListOf<Int>()
        val type: Type = object : TypeToken<Int>() {}.type
        // For {"value":[3,7]} the loop yields [3, 7], and an empty array gives an empty list.
        asJsonArray.forEach {
            val o = Gson().fromJson<Int>(it, type)
            list.add(o)
        }
        state = list
    }

    override fun getState(): ArrayList<Int> {
        return currentState ?: arrayListOf()
    }

    override fun getParamName(): String {
        return "DeleteHistory"
    }

    override fun getValue(state: ArrayList<Int>): Any {
        return state
    }
}
