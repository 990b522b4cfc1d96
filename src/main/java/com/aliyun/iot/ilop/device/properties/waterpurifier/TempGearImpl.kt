/*
 * Converts the device's TempGear integer into a TempGearEnum when parsing, and turns the enum back
 * into its number through getValue.
 */
package com.aliyun.iot.ilop.device.properties.waterpurifier

import com.aliyun.iot.ilop.device.model.waterpurifier.TempGearEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class TempGearImpl : BaseProperty<TempGearEnum>() {
    override fun getParamName(): String = "TempGear"

    /**
     * EIGHTY is returned while no gear has been stored.
     */
    override fun getState(): TempGearEnum = currentState ?: TempGearEnum.EIGHTY

    override fun parseData(value: JsonObject) {
        val valueInt = value["value"].asInt
        state = TempGearEnum.getEnumByValue(valueInt)
    }

    /**
     * The reverse of parseData's lookup.
     */
    override fun getValue(state: TempGearEnum): Int {
        return state.value
    }
}
