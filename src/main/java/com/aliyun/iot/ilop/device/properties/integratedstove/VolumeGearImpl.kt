/*
 * Binds the "VolumeGear" device parameter to VolumeGearEnum: parseData maps the integer under
 * "value" to an enum and stores it as state, while getValue turns an enum back into its value for
 * sending.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.VolumeGearEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class VolumeGearImpl : BaseProperty<VolumeGearEnum>() {
    override fun parseData(value: JsonObject) {
        val asInt = value["value"].asInt
        state = VolumeGearEnum.getEnumByValue(asInt)
    }

    override fun getState(): VolumeGearEnum {
        // With no current state held, HIGHEST is reported as the default gear.
        return currentState ?: VolumeGearEnum.HIGHEST
    }

    override fun getParamName(): String {
        return "VolumeGear"
    }

    override fun getValue(state: VolumeGearEnum): Any {
        return state.value
    }
}
