/*
 * Translates "FilterPop" between its integer form and FilterPopEnum. parseData looks the JSON
 * "value" up with getEnumByValue, getValue returns the enum's value, and getState assumes
 * NOT_POPPED when no state has been stored.
 */
package com.aliyun.iot.ilop.device.properties.waterpurifier

import com.aliyun.iot.ilop.device.model.waterpurifier.FilterPopEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * 濾芯彈出警報
 */
class FilterPopImpl : BaseProperty<FilterPopEnum>() {
    override fun getParamName(): String {
        return "FilterPop"
    }

    override fun getValue(state: FilterPopEnum): Int {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        setState(FilterPopEnum.getEnumByValue(value.get("value").asInt))
    }

    override fun getState(): FilterPopEnum {
        return getCurrentState() ?: FilterPopEnum.NOT_POPPED
    }
}
