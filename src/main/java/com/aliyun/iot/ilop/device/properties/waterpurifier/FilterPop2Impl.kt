/*
 * Translates "FilterPop2" between an integer and FilterPopEnum. It uses the same enum, the same
 * getEnumByValue lookup and the same NOT_POPPED fallback as FilterPopImpl, and only the parameter
 * name differs.
 */
package com.aliyun.iot.ilop.device.properties.waterpurifier

import com.aliyun.iot.ilop.device.model.waterpurifier.FilterPopEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class FilterPop2Impl : BaseProperty<FilterPopEnum>() {
    override fun getParamName(): String {
        return "FilterPop2"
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
