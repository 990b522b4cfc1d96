/*
 * Deserializes the JSON under "value" into a MultiStageStateProp and stores it. getState returns a
 * freshly constructed MultiStageStateProp when nothing is stored, and getValue returns the object
 * itself.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.google.gson.Gson
import com.google.gson.JsonObject

class RMultiStageStateImpl : BaseProperty<MultiStageStateProp>() {

    override fun parseData(value: JsonObject) {
        val process = value.get("value")
        // A JSON null under "value" makes Gson return null, so the !! throws instead of storing
        // null.
        val step = Gson().fromJson(process, MultiStageStateProp::class.java)!!
        setState(step)
    }

    override fun getState(): MultiStageStateProp {
        return this.getCurrentState() ?: MultiStageStateProp()
    }

    override fun getValue(state: MultiStageStateProp): Any {
        return state
    }
    override fun getParamName(): String {
        return "RMultiStageState"
    }
}
