/*
 * Turns the reported WaterProducingState integer into a WaterProducingStateEnum through
 * getEnumByValue. getValue maps the enum back to its number for the device.
 */
package com.aliyun.iot.ilop.device.properties.waterpurifier

import com.aliyun.iot.ilop.device.model.waterpurifier.WaterProducingStateEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class WaterProducingStateImpl : BaseProperty<WaterProducingStateEnum>() {
    override fun getParamName(): String = "WaterProducingState"

    /**
     * WAITING is returned while no state has been parsed or set.
     */
    override fun getState(): WaterProducingStateEnum = currentState ?: WaterProducingStateEnum.WAITING

    override fun parseData(value: JsonObject) {
        val valueInt = value["value"].asInt
        state = WaterProducingStateEnum.getEnumByValue(valueInt)
    }

    /**
     * Uses the enum's value field, the same number parseData looked up.
     */
    override fun getValue(state: WaterProducingStateEnum): Int {
        return state.value
    }
}
