/*
 * Maps ParaOnlySaltState to ParaOnlySaltStateEnum. The Int in "value" becomes an enum through
 * getEnumByValue, is kept through setState, and is sent back as the enum's value field.
 */
package com.aliyun.iot.ilop.device.properties.d50

import com.aliyun.iot.ilop.device.model.ParaOnlySaltStateEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class ParaOnlySaltStateImpl: BaseProperty<ParaOnlySaltStateEnum>() {


    override fun getParamName(): String {
        return "ParaOnlySaltState"
    }

    override fun getValue(state: ParaOnlySaltStateEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        val v = value.get("value").asInt
        val switchEnum = ParaOnlySaltStateEnum.getEnumByValue(v)
        setState(switchEnum)
    }

    override fun getState(): ParaOnlySaltStateEnum {
        return getCurrentState() ?: ParaOnlySaltStateEnum.NONE
    }

    override fun setState(state: ParaOnlySaltStateEnum) {
        // setCurrentState runs first, so getState already reflects the new value by the time
        // super.setState is called.
        setCurrentState(state)
        super.setState(state)
    }

}
