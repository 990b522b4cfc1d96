/*
 * Converts the cookhistorypost_enable property between its integer form and SwitchEnum: parseData
 * reads the JSON "value" as an int and maps it, and getValue returns the enum's value field.
 */
package com.aliyun.iot.ilop.device.properties.common

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * CookHistoryPost 开关状态
 */
class cookhistorypost_enableImpl : BaseProperty<SwitchEnum>() {

    override fun parseData(value: JsonObject) {
        val tempValue = value.get("value").asInt
        state = SwitchEnum.getSwitchByValue(tempValue)
    }

    override fun getValue(state: SwitchEnum): Any = state.value

    override fun getParamName(): String = "cookhistorypost_enable"


    override fun getState(): SwitchEnum {
        // Reports OFF while currentState is still null.
        return currentState ?: SwitchEnum.OFF
    }
}
