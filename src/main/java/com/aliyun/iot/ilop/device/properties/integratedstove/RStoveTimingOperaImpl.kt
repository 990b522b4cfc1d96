/*
 * Represents RStoveTimingOpera as an RStoveTimingOperaEnum: parseData maps the JSON "value"
 * integer through getEnumByValue, and getValue returns the enum's numeric value field.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.RStoveTimingOperaEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [灶台定时运营] 	RStoveTimingOpera	0 无 1 取消定时 2 开始定时
 */
class RStoveTimingOperaImpl: BaseProperty<RStoveTimingOperaEnum>() {

    override fun getState(): RStoveTimingOperaEnum {
        // A null currentState reads as TIME_SET_CANCEL.
        return currentState ?: RStoveTimingOperaEnum.TIME_SET_CANCEL
    }

    override fun getValue(state: RStoveTimingOperaEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        val v = value["value"].asInt
        // Which constant each code maps to is decided inside RStoveTimingOperaEnum.getEnumByValue.
        this.state = RStoveTimingOperaEnum.getEnumByValue(v)
    }

    override fun getParamName() = "RStoveTimingOpera"
}
