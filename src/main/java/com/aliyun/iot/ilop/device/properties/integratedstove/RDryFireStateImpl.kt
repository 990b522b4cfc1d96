/*
 * Maps the integer under "value" to a DryFireStateEnum through getEnumByValue and stores it.
 * getState falls back to MODE_NOTDRYFIRE when nothing is stored, and getValue turns the enum back
 * into its numeric value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.DryFireStateEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

// 烤干模式运行状态
class RDryFireStateImpl : BaseProperty<DryFireStateEnum>() {
    override fun parseData(value: JsonObject) {
        val data = value.get("value").asInt
        setState(DryFireStateEnum.getEnumByValue(data))
    }

    override fun getState(): DryFireStateEnum {
        return this.getCurrentState() ?: DryFireStateEnum.MODE_NOTDRYFIRE
    }

    override fun getValue(state: DryFireStateEnum): Any {
        return state.value
    }

    override fun getParamName(): String {
        return "RDryFireState"
    }
}
