/*
 * Maps the integer under "value" to a MultiModeEnum and stores it. getState falls back to
 * MODE_COOK_NOT_DEFINED, and getValue returns the enum's number.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

// 复合模式运行状态
class RMultiModeImpl : BaseProperty<MultiModeEnum>() {
    override fun parseData(value: JsonObject) {
                // A missing or non-numeric "value" throws here, before any state is set.
                val data = value.get("value").asInt
                setState(MultiModeEnum.getEnumByValue(data))
    }

    override fun getState(): MultiModeEnum {
       return this.getCurrentState() ?: MultiModeEnum.MODE_COOK_NOT_DEFINED
    }

    override fun getValue(state: MultiModeEnum): Any {
        return state.value
    }

    override fun getParamName(): String {
        return "RMultiMode"
    }
}
