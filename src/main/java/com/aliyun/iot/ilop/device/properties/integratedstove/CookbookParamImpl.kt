/*
 * Turns the CookbookParam array into a list of CookbookParamProp objects. Gson deserializes each
 * element on its own, the finished list goes to the inherited setState, and getValue returns that
 * list without conversion.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookbookParamProp
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class CookbookParamImpl : BaseProperty<ArrayList<CookbookParamProp>>() {
    override fun getParamName(): String {
        return "CookbookParam"
    }

    override fun parseData(value: JsonObject) {
        val v = value.get("value").asJsonArray
        val result = ArrayList<CookbookParamProp>()
        // The token holds the element type because fromJson reads one element at a time. For
        // example, a three-element array gives a three-item list.
        val type = object : TypeToken<CookbookParamProp>() {}.type

        for (item in v) {
            val cookbookParam = Gson().fromJson<CookbookParamProp>(
                item,
                type
            )
            result.add(cookbookParam)
        }

        setState(result)
    }

    override fun getState(): ArrayList<CookbookParamProp> {
        return getCurrentState() ?: ArrayList()
    }

    override fun getValue(state: ArrayList<CookbookParamProp>): Any {
        return state

    }
}
