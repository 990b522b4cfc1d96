/*
 * Maps the DataWashStep property between its integer form and DataWashStepEnum via getEnumByValue;
 * the assignment in parseData runs setState, which records the step in current, and
 * MODE_NOT_DEFINED is reported before any step has been stored.
 */
package com.aliyun.iot.ilop.device.properties.d50

import com.aliyun.iot.ilop.device.model.DataWashStepEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class DataWashStepImpl : BaseProperty<DataWashStepEnum>() {
    override fun parseData(value: JsonObject) {
        val st = value.get("value").asInt
        state = DataWashStepEnum.getEnumByValue(st)
    }

    override fun getState(): DataWashStepEnum {
        return current?:DataWashStepEnum.MODE_NOT_DEFINED
    }

    override fun getValue(state: DataWashStepEnum): Any {
        return state.value
    }

    override fun setState(state: DataWashStepEnum) {
        super.setState(state)
        current = state
    }

    override fun getParamName(): String {
        return "DataWashStep"
    }
}
