/*
 * Reads the MultiStageState property by letting Gson map the "value" JSON onto a
 * MultiStageStateProp. getValue returns that object itself instead of a primitive code.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.google.gson.Gson
import com.google.gson.JsonObject

class MultiStageStateImpl: BaseProperty<MultiStageStateProp>() {

    override fun getParamName(): String {
        return "MultiStageState"
    }

    override fun getValue(state: MultiStageStateProp): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        // The whole parsed object replaces the previous state. No field-by-field merge takes
        // place.
        val multiStageState: MultiStageStateProp = Gson().fromJson(value.get("value"), MultiStageStateProp::class.java)
        state = multiStageState
    }

    override fun getState(): MultiStageStateProp {
        // Before any parse, a freshly constructed MultiStageStateProp is returned on each call.
        return currentState ?: MultiStageStateProp()
    }

}
