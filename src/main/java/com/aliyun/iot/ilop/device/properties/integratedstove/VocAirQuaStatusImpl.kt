/*
 * Converts VocAirQuaStatus between the device's integer and VocAirQuaStatusEnum: parseData maps
 * the "value" number through getEnumByValue, and getState reports STATUS_GOOD while no state is
 * stored.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.VocAirQuaStatusEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class VocAirQuaStatusImpl : BaseProperty<VocAirQuaStatusEnum>() {
    override fun getParamName(): String =
            "VocAirQuaStatus"

    override fun parseData(value: JsonObject) {
        val v = value["value"].asInt
        setState(VocAirQuaStatusEnum.getEnumByValue(v))
    }

    override fun getState(): VocAirQuaStatusEnum =
            currentState() ?: VocAirQuaStatusEnum.STATUS_GOOD

    /**
     * Returns the enum object itself rather than its numeric value, unlike the switch properties
     * in this package, so callers receive the enum type.
     */
    override fun getValue(state: VocAirQuaStatusEnum): Any {
        return state
    }
}
