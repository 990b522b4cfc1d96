/*
 * Run-status property named "status": the integer under "value" is mapped through
 * StatusEnum.getEnumByValue, and states go out as their enum value.
 */
package com.aliyun.iot.ilop.device.properties

import com.aliyun.iot.ilop.device.model.StatusEnum
import com.google.gson.JsonObject

/**
 * 设备的运行状态
 */
class StatusPropertyImpl : BaseProperty<StatusEnum>() {

    override fun parseData(value: JsonObject) {
        val data = value["value"].asInt
        setState(StatusEnum.getEnumByValue(data))
    }

    /**
     * A missing status reads as OFFLINE here, while getStateDefaultOnline treats the same missing
     * state as ONLINE.
     */
    override fun getState(): StatusEnum = currentState ?: StatusEnum.OFFLINE

    fun getStateDefaultOnline(): StatusEnum = currentState ?: StatusEnum.ONLINE

    // Callers read it under this name as well.
    val stateDefaultOnline: StatusEnum
        @JvmName("stateDefaultOnlineValue") get() = getStateDefaultOnline()

    override fun getValue(state: StatusEnum): Any {
        return state.value
    }

    override fun setState(value: StatusEnum) {
        super.setState(value)
        currentState = value
    }

    override fun getParamName(): String {
        return "status"
    }
}
