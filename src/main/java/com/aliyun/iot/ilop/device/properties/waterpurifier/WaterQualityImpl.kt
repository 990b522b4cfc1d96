/*
 * Converts the WaterQuality integer the device reports into a WaterQualityEnum and back, so
 * callers compare named quality levels.
 */
package com.aliyun.iot.ilop.device.properties.waterpurifier

import com.aliyun.iot.ilop.device.model.waterpurifier.WaterQualityEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class WaterQualityImpl : BaseProperty<WaterQualityEnum>() {
    override fun getParamName(): String = "WaterQuality"

    /**
     * Reads NORMAL until a quality value has been stored.
     */
    override fun getState(): WaterQualityEnum = currentState ?: WaterQualityEnum.NORMAL

    override fun parseData(value: JsonObject) {
        val valueInt = value["value"].asInt
        state = WaterQualityEnum.getEnumByValue(valueInt)
    }

    /**
     * The enum's value field is the number handed back.
     */
    override fun getValue(state: WaterQualityEnum): Int {
        return state.value
    }
}
