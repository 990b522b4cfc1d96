/*
 * Maps the integer under "value" to a RStOvModeEnum via getEnumByValue and stores it. getState
 * returns MODE_NOT_DEFINED when nothing is stored, and getValue gives back the enum's numeric
 * value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.RStOvModeEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

// 烤箱当前模式
class RStOvModeImpl : BaseProperty<RStOvModeEnum>() {
    override fun parseData(value: JsonObject) {
        val data = value.get("value").asInt

        setState(RStOvModeEnum.getEnumByValue(data))
    }

    override fun getState(): RStOvModeEnum {
        return this.getCurrentState() ?: RStOvModeEnum.MODE_NOT_DEFINED
    }

    override fun getValue(state: RStOvModeEnum): Any {
        return state.value
    }

    override fun getParamName(): String {
        return "RStOvMode"
    }
}
