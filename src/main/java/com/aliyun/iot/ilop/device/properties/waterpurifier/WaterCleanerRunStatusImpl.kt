/*
 * Tracks WaterCleanerRunStatus as a WaterCleanerRunStatusEnum on top of BaseControlProperty.
 * Parsing and conversion work as in the plain properties, but each setState call also hands the
 * new value to updateControlState.
 */
package com.aliyun.iot.ilop.device.properties.waterpurifier

import com.aliyun.iot.ilop.device.model.waterpurifier.WaterCleanerRunStatusEnum
import com.aliyun.iot.ilop.device.properties.BaseControlProperty
import com.google.gson.JsonObject

class WaterCleanerRunStatusImpl : BaseControlProperty<WaterCleanerRunStatusEnum>() {

    /**
     * Goes through getState, so with nothing stored this returns the value of STANDBY.
     */
    override fun getCurrentValue(): Int {
        return state.value
    }


    /**
     * STANDBY is what reads out while no status has been stored.
     */
    override fun getState(): WaterCleanerRunStatusEnum = currentState ?: WaterCleanerRunStatusEnum.STANDBY

    override fun setState(value: WaterCleanerRunStatusEnum) {
        // The base setState runs before updateControlState, so the control update follows the
        // stored change.
        super.setState(value)
        updateControlState(value)
    }

    override fun getParamName(): String = "WaterCleanerRunStatus"

    override fun parseData(value: JsonObject) {
        val valueInt = value["value"].asInt
        state = WaterCleanerRunStatusEnum.getEnumByValue(valueInt)
    }

    override fun getValue(state: WaterCleanerRunStatusEnum): Int {
        return state.value
    }
}
