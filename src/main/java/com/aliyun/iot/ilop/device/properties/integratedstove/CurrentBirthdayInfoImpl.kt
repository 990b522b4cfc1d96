/*
 * Reads the CurrentBirthdayInfo report, a JSON array under "value", into a list of
 * BirthdayInfoProp kept as state. Until a report arrives, getState gives an empty list, and
 * getValue returns the list unchanged.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.BirthdayInfoProp
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class CurrentBirthdayInfoImpl : BaseProperty<ArrayList<BirthdayInfoProp>>() {
    override fun parseData(value: JsonObject) {
        val asJsonArray = value["value"].asJsonArray
        val list = arrayListOf<BirthdayInfoProp>()
        // Built once outside the loop, and each array element is mapped to BirthdayInfoProp with
        // it.
        val type: Type = object : TypeToken<BirthdayInfoProp>() {}.type
        asJsonArray.forEach {
            val birthdayInfo =
                Gson().fromJson<BirthdayInfoProp>(
                    it,
                    type
                )
            list.add(birthdayInfo)
        }
        // Set only after every element parses, so a bad entry throws and leaves the previous list
        // in place.
        state = list
    }

    override fun getState(): ArrayList<BirthdayInfoProp> {
        return currentState ?: arrayListOf()
    }

    override fun getParamName(): String {
        return "CurrentBirthdayInfo"
    }

    override fun getValue(state: ArrayList<BirthdayInfoProp>): Any {
        return state
    }
}
