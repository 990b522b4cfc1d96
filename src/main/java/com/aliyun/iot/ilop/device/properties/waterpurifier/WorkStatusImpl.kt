/*
 * Turns the reported WorkStatus integer into a WorkStatusEnum through getEnumByValue. getValue
 * returns the enum's number for sending.
 */
package com.aliyun.iot.ilop.device.properties.waterpurifier

import com.aliyun.iot.ilop.device.model.waterpurifier.WorkStatusEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class WorkStatusImpl : BaseProperty<WorkStatusEnum>() {
    override fun getParamName(): String = "WorkStatus"

    /**
     * WAITING is returned while no status has been stored.
     */
    override fun getState(): WorkStatusEnum = currentState ?: WorkStatusEnum.WAITING

    override fun parseData(value: JsonObject) {
        val valueInt = value["value"].asInt
        state = WorkStatusEnum.getEnumByValue(valueInt)
    }

    /**
     * Reverses the lookup made in parseData.
     */
    override fun getValue(state: WorkStatusEnum): Int {
        return state.value
    }
}
