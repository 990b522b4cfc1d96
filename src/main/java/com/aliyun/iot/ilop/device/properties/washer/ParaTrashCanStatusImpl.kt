/*
 * Converts "ParaTrashCanStatus" between an integer and ParaTrashCanStatusEnum through
 * getEnumByValue and the enum's value. Unlike ParaOnlyLiquidDishWashStateImpl, it keeps the
 * inherited setState, and getState reports NONE while no state is present.
 */
package com.aliyun.iot.ilop.device.properties.washer

import com.aliyun.iot.ilop.device.model.ParaTrashCanStatusEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * 参数垃圾桶状态 ParaTrashCanStatus  ParaTrashCanStatusImpl
 */
class ParaTrashCanStatusImpl : BaseProperty<ParaTrashCanStatusEnum>() {
    override fun getParamName(): String {
        return "ParaTrashCanStatus"
    }

    override fun getValue(state: ParaTrashCanStatusEnum): Any = state.value

    override fun parseData(value: JsonObject) {
        setState(ParaTrashCanStatusEnum.getEnumByValue(value.get("value").asInt))
    }

    override fun getState(): ParaTrashCanStatusEnum {
        return getCurrentState() ?: ParaTrashCanStatusEnum.NONE
    }

}
