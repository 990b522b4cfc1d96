/*
 * Maps the TasteGrade integer the device reports to a TasteGradeEnum and back, so callers work
 * with named grades instead of raw numbers.
 */
package com.aliyun.iot.ilop.device.properties.waterpurifier

import com.aliyun.iot.ilop.device.model.waterpurifier.TasteGradeEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class TasteGradeImpl : BaseProperty<TasteGradeEnum>() {
    override fun getParamName(): String = "TasteGrade"

    /**
     * Falls back to BEST while nothing has been stored.
     */
    override fun getState(): TasteGradeEnum = currentState ?: TasteGradeEnum.BEST

    override fun parseData(value: JsonObject) {
        val valueInt = value["value"].asInt
        state = TasteGradeEnum.getEnumByValue(valueInt)
    }

    /**
     * The enum's own value field is the number handed back.
     */
    override fun getValue(state: TasteGradeEnum): Int {
        return state.value
    }
}
