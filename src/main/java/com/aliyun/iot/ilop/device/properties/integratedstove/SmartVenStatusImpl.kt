/*
 * Converts the SmartVenStatus property between the device's integer and SmartVenStatusEnum:
 * parseData maps the "value" number through getEnumByValue, and getState yields STATUS_OFF while
 * no state has been stored.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.SmartVenStatusEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class SmartVenStatusImpl : BaseProperty<SmartVenStatusEnum>() {
    override fun getParamName(): String =
            "SmartVenStatus"

    override fun parseData(value: JsonObject) {
        val v = value["value"].asInt
        setState(SmartVenStatusEnum.getEnumByValue(v))
    }

    override fun getState(): SmartVenStatusEnum =
            currentState() ?: SmartVenStatusEnum.STATUS_OFF

    /**
     * Returns the enum object itself, not its numeric value as SterActionImpl does, so callers
     * receive the enum type.
     */
    override fun getValue(state: SmartVenStatusEnum): Any {
        return state
    }
}
