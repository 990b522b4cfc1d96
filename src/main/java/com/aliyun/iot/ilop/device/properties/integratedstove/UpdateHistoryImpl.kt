/*
 * Turns the UpdateHistory property's "value" element into an UpdateHistoryProp object with Gson.
 * getState hands out a newly constructed UpdateHistoryProp whenever nothing is stored, and
 * getValue returns the object itself rather than a number.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.UpdateHistoryProp
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class UpdateHistoryImpl : BaseProperty<UpdateHistoryProp>() {
    override fun getParamName(): String =
            "UpdateHistory"

    override fun parseData(value: JsonObject) {
        val data = value["value"]
        // The TypeToken gives fromJson the target type; a new Gson instance is built on each parse
        // call.
        val type = object : TypeToken<UpdateHistoryProp>() {}.getType()
        setState(Gson().fromJson<UpdateHistoryProp>(data, type))
    }

    override fun getState(): UpdateHistoryProp =
            currentState() ?: UpdateHistoryProp()

    override fun getValue(state: UpdateHistoryProp): Any {
        return state
    }
}
