/*
 * Decodes the JSON under "value" into a ROneKeyRecipeStateProp and stores it. getState returns a
 * freshly constructed ROneKeyRecipeStateProp when nothing is stored, and getValue returns the
 * object itself.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.page.devop.x7.device.prop.ROneKeyRecipeStateProp
import com.google.gson.Gson
import com.google.gson.JsonObject

// 一键食谱运行状态获取
class ROneKeyRecipeStateImpl : BaseProperty<ROneKeyRecipeStateProp>() {

    override fun parseData(value: JsonObject) {
        val data = value.get("value")
        // A JSON null under "value" gives null from Gson, and the !! then throws rather than
        // clearing the state.
        val step = Gson().fromJson(data, ROneKeyRecipeStateProp::class.java)!!
        setState(step)
    }

    override fun getState(): ROneKeyRecipeStateProp {
        return this.getCurrentState() ?: ROneKeyRecipeStateProp()
    }

    override fun getParamName(): String {
        return "ROneKeyRecipeState"
    }

    override fun getValue(state: ROneKeyRecipeStateProp): Any {
        return state
    }

}
