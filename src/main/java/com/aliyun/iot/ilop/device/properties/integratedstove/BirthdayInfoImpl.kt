/*
 * Turns the BirthdayInfo parameter, a JSON array, into a list of BirthdayInfoProp objects. Gson
 * deserializes each element on its own, the list is stored through setState, and getValue hands
 * back that same list.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.BirthdayInfoProp
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class BirthdayInfoImpl : BaseProperty<ArrayList<BirthdayInfoProp>>() {
    override fun getParamName(): String {
        return "BirthdayInfo"
    }

    override fun parseData(value: JsonObject) {
        val v = value.get("value").asJsonArray
        val result = ArrayList<BirthdayInfoProp>()
        // The TypeToken names the element type rather than the list type, because fromJson is
        // called once per array element.
        val type = object : TypeToken<BirthdayInfoProp>() {}.type

        for (item in v) {
            val birthdayInfo = Gson().fromJson<BirthdayInfoProp>(
                item,
                type
            )
            result.add(birthdayInfo)
        }

        setState(result)
    }

    override fun getState(): ArrayList<BirthdayInfoProp> {
        return getCurrentState() ?: ArrayList()
    }

    override fun getValue(state: ArrayList<BirthdayInfoProp>): Any {
        return state

    }
}
