/*
 * Turns a payload whose "value" is a JSON array into a list of CookbookParamProp objects and
 * stores it as state; getState falls back to a new empty list and getValue returns the list
 * unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookbookParamProp
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class RCookbookParamImpl : BaseProperty<ArrayList<CookbookParamProp>>() {

    override fun parseData(value: JsonObject) {
        val data = value.get("value").asJsonArray
        val cookParam: ArrayList<CookbookParamProp> = arrayListOf()
        // The token describes one element rather than the whole list, because each array entry is
        // decoded on its own. An empty array stores an empty list.
        val type = object : TypeToken<CookbookParamProp>() {}.type
        data.forEach {
            val cp = Gson().fromJson<CookbookParamProp>(it, type)
            cookParam.add(cp)
        }
        setState(cookParam)
    }

    override fun getState(): ArrayList<CookbookParamProp> {
        return this.getCurrentState() ?: arrayListOf()
    }

    override fun getParamName(): String {
        return "RCookbookParam"
    }

    override fun getValue(state: ArrayList<CookbookParamProp>): Any {
        return state
    }
}
