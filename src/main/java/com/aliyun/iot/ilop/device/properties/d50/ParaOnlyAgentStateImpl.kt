/*
 * Maps the ParaOnlyAgentState parameter to ParaOnlyAgentStateEnum. parseData turns the Int in
 * "value" into an enum through getEnumByValue and stores it, getState reads it back, and getValue
 * returns the enum's value for sending.
 */
package com.aliyun.iot.ilop.device.properties.d50

import com.aliyun.iot.ilop.device.model.ParaOnlyAgentStateEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class ParaOnlyAgentStateImpl : BaseProperty<ParaOnlyAgentStateEnum>() {

    override fun getParamName(): String {
        return "ParaOnlyAgentState"
    }

    override fun getValue(state: ParaOnlyAgentStateEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        val v = value.get("value").asInt
        val switchEnum = ParaOnlyAgentStateEnum.getEnumByValue(v)
        setState(switchEnum)
    }

    override fun getState(): ParaOnlyAgentStateEnum {
        // NONE is returned until a state has been stored.
        return getCurrentState() ?: ParaOnlyAgentStateEnum.NONE
    }

    override fun setState(state: ParaOnlyAgentStateEnum) {
        setCurrentState(state)
        super.setState(state)
    }

}
