/*
 * Maps the integer under "value" to a StOvOperationEnum and stores it; getValue returns the enum's
 * number.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

// 烤箱 启动/停止
class RStOvOperationImpl : BaseProperty<StOvOperationEnum>() {
    override fun parseData(value: JsonObject) {
        val data = value.get("value").asInt
        setState(StOvOperationEnum.getEnumByValue(data))
    }

    override fun getState(): StOvOperationEnum {
        // With nothing stored, this returns START, which is the same value a stored START gives.
        return this.getCurrentState() ?: StOvOperationEnum.START
    }

    override fun getValue(state: StOvOperationEnum): Any {
        return state.value
    }

    override fun getParamName(): String {
        return "RStOvOperation"
    }
}
