/*
 * Converts SterRunMode between the device's integer and DisinModeEnum: parseData maps the "value"
 * number through getEnumByValue, and getState reports MODE_NOT_DEFINED while no state is stored.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.DisinModeEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class SterRunModeImpl : BaseProperty<DisinModeEnum>() {
    override fun getParamName(): String =
            "SterRunMode"

    override fun parseData(value: JsonObject) {
        val v = value["value"].asInt
        setState(DisinModeEnum.getEnumByValue(v))
    }

    override fun getState(): DisinModeEnum =
            currentState() ?: DisinModeEnum.MODE_NOT_DEFINED

    /**
     * Sends the enum's integer value, the same form parseData accepts.
     */
    override fun getValue(state: DisinModeEnum): Any {
        return state.value
    }
}
