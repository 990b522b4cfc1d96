/*
 * Reads the LCookbookParam report, a JSON array under "value", into a list of CookbookParamProp
 * kept as state. Until a report arrives, getState gives an empty list, and getValue returns the
 * list unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookbookParamProp
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class LCookbookParamImpl : BaseProperty<ArrayList<CookbookParamProp>>() {
    override fun parseData(value: JsonObject) {
        val asJsonArray = value["value"].asJsonArray
        val list = arrayListOf<CookbookParamProp>()
        // Built once outside the loop, and each array element is mapped to CookbookParamProp with
        // it.
        val type: Type = object : TypeToken<CookbookParamProp>() {}.type
        asJsonArray.forEach {
            val cookbookParam =
                Gson().fromJson<CookbookParamProp>(
                    it,
                    type
                )
            list.add(cookbookParam)
        }
        // Set only after every element parses, so a bad entry throws and leaves the previous list
        // in place.
        state = list
    }

    override fun getState(): ArrayList<CookbookParamProp> {
        return currentState ?: arrayListOf()
    }

    override fun getParamName(): String {
        return "LCookbookParam"
    }

    override fun getValue(state: ArrayList<CookbookParamProp>): Any {
        return state
    }
}
