/*
 * Decodes the JSON under "value" into a ROneKeyRecipeProp and stores it. getState returns a
 * freshly constructed ROneKeyRecipeProp when nothing is stored, and getValue returns the object as
 * is.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.page.devop.x7.device.prop.ROneKeyRecipeProp
import com.google.gson.Gson
import com.google.gson.JsonObject

// 一键食谱获取
class ROneKeyRecipeImpl : BaseProperty<ROneKeyRecipeProp>() {

    override fun parseData(value: JsonObject) {
        val data = value.get("value")
        // The !! throws when "value" is JSON null, because Gson then returns null.
        val step = Gson().fromJson(data, ROneKeyRecipeProp::class.java)!!
        setState(step)
    }

    override fun getState(): ROneKeyRecipeProp {
        return this.getCurrentState() ?: ROneKeyRecipeProp()
    }

    override fun getParamName(): String {
        return "ROneKeyRecipe"
    }

    override fun getValue(state: ROneKeyRecipeProp): Any {
        return state
    }

}
