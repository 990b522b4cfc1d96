/*
 * Holds property "LMultiStageState" as a MultiStageStateProp that Gson builds from the "value"
 * member; getValue hands back the object itself rather than a primitive.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.google.gson.Gson
import com.google.gson.JsonObject

class LMultiStageStateImpl : BaseProperty<MultiStageStateProp>() {
    override fun getParamName(): String {
        return "LMultiStageState"
    }

    override fun getValue(state: MultiStageStateProp): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        val temp = value.get("value")
        val prop = Gson().fromJson(temp, MultiStageStateProp::class.java)
        // Gson returns null for a missing or JSON null element, so !! throws here.
        setState(prop!!)
    }

    override fun getState(): MultiStageStateProp {
        return currentState ?:  MultiStageStateProp()
    }
}
