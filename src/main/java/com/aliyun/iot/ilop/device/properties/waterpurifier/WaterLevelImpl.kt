/*
 * Turns the reported WaterLevel integer into a WaterLevelEnum, and getValue yields the enum's
 * number again for the device.
 */
package com.aliyun.iot.ilop.device.properties.waterpurifier

import com.aliyun.iot.ilop.device.model.waterpurifier.WaterLevelEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class WaterLevelImpl : BaseProperty<WaterLevelEnum>() {
    override fun getParamName(): String = "WaterLevel"

    /**
     * MIDD is what reads out while no level has been stored.
     */
    override fun getState(): WaterLevelEnum = currentState ?: WaterLevelEnum.MIDD

    override fun parseData(value: JsonObject) {
        val valueInt = value["value"].asInt
        // The enum lookup decides which level the reported number maps to.
        state = WaterLevelEnum.getEnumByValue(valueInt)
    }

    override fun getValue(state: WaterLevelEnum): Int {
        return state.value
    }
}
