/*
 * Converts SterAction between the device's integer and StOvOperationEnum: parseData maps the
 * "value" number through getEnumByValue, and getState reports START while no state has been
 * stored.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class SterActionImpl : BaseProperty<StOvOperationEnum>() {
    override fun getParamName(): String =
            "SterAction"

    override fun parseData(value: JsonObject) {
        val v = value["value"].asInt
        setState(StOvOperationEnum.getEnumByValue(v))
    }

    override fun getState(): StOvOperationEnum =
            currentState() ?: StOvOperationEnum.START

    /**
     * Sends the enum's numeric value, the same integer form that parseData reads back in.
     */
    override fun getValue(state: StOvOperationEnum): Any {
        return state.value
    }
}
