/*
 * Deserializes the MultiStageContent property, a JSON array under "value", into a list of
 * MultiStageContentSimpleProp objects with Gson. The list is stored whole, and getValue hands back
 * the list itself rather than a primitive.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageContentSimpleProp
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class MultiStageContentImpl: BaseProperty<ArrayList<MultiStageContentSimpleProp>>() {

    override fun getParamName(): String {
        return "MultiStageContent"
    }

    override fun getValue(state: ArrayList<MultiStageContentSimpleProp>): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        // asJsonArray throws if "value" is not an array. An empty array gives an empty list.
        val jsonArray = value.get("value").asJsonArray
        val resultList = arrayListOf<MultiStageContentSimpleProp>()
        // The token names the element type, so each array entry is converted on its own.
        val mType = object : TypeToken<MultiStageContentSimpleProp>() {}.type
        jsonArray.forEach {
            val result: MultiStageContentSimpleProp = Gson().fromJson(it, mType)
            resultList.add(result)
        }
        // Each parse replaces the previous list instead of merging into it.
        state = resultList
    }

    override fun getState(): ArrayList<MultiStageContentSimpleProp> {
        // The fallback list is new on every call and is never stored, so changes made to it are
        // not kept.
        return currentState ?: arrayListOf()
    }

}
