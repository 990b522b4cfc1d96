/*
 * Maps the ParaHalfWash property between its integer form and ParaHalfWashEnum on
 * BaseCacheProperty: parseData converts the "value" integer through getEnumByValue, getValue sends
 * back the enum's number, and defaultState supplies NONE.
 */
package com.aliyun.iot.ilop.device.properties.d50

import com.aliyun.iot.ilop.device.model.ParaHalfWashEnum
import com.aliyun.iot.ilop.device.properties.BaseCacheProperty
import com.google.gson.JsonObject

class ParaHalfWashImpl : BaseCacheProperty<ParaHalfWashEnum>() {
    override fun parseData(value: JsonObject) {
        val st = value.get("value").asInt
        state = ParaHalfWashEnum.getEnumByValue(st)
    }

    override fun getValue(state: ParaHalfWashEnum): Any {
        return state.value
    }

    override fun defaultState(): ParaHalfWashEnum {
        return ParaHalfWashEnum.NONE
    }

    override fun getParamName(): String {
        return "ParaHalfWash"
    }
}
