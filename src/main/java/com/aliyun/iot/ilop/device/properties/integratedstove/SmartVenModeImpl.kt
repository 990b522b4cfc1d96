/*
 * Represents SmartVenMode as a SmartVenModeEnum, chosen on parse from the integer in the JSON
 * "value" member by getEnumByValue.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.SmartVenModeEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [排风当前状态] 	SmartVenMode	0 关闭 1 开启 2 运行排风 3 休息 9 关闭排风 11 排风休息
 */
class SmartVenModeImpl: BaseProperty<SmartVenModeEnum>() {

    override fun getState(): SmartVenModeEnum {
        // A null currentState reads as STATUS_NULL.
        return currentState ?: SmartVenModeEnum.STATUS_NULL
    }

    override fun getValue(state: SmartVenModeEnum): Any {
        return state
    }

    override fun parseData(value: JsonObject) {
        val v = value["value"].asInt
        // Reading "value" throws if the member is missing, before the lookup runs.
        this.state = SmartVenModeEnum.getEnumByValue(v)
    }

    override fun getParamName() = "SmartVenMode"
}
