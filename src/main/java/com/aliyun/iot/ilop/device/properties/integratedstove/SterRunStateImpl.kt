/*
 * Converts SterRunState between the device's integer and DisinStateEnum: parseData maps the
 * "value" number through getEnumByValue, and getState reports AWAIT until a state is stored.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.DisinStateEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class SterRunStateImpl : BaseProperty<DisinStateEnum>() {
    override fun getParamName(): String =
            "SterRunState"

    override fun parseData(value: JsonObject) {
        val v = value["value"].asInt
        setState(DisinStateEnum.getEnumByValue(v))
    }

    override fun getState(): DisinStateEnum =
            currentState() ?: DisinStateEnum.AWAIT

    /**
     * Sends the enum's integer value, matching what parseData reads.
     */
    override fun getValue(state: DisinStateEnum): Any {
        return state.value
    }
}
