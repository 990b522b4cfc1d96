/*
 * Holds the DataRunState property as a DataRunStateEnum on BaseControlProperty, mapping the
 * incoming integer with the device's product key as well as the number and reporting AWAIT until a
 * state is stored.
 */
package com.aliyun.iot.ilop.device.properties.d50

import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.properties.BaseControlProperty
import com.google.gson.JsonObject

class DataRunStateImpl : BaseControlProperty<DataRunStateEnum>() {
    override fun parseData(value: JsonObject) {
        // This local named state shadows the property, which is why the assignment below uses
        // this.state.
        val state = value.get("value").asInt
        // With no device attached, the lookup gets an empty product key.
        val productKey = device?.productKey?:""
        this.state = DataRunStateEnum.getStateByValue(productKey, state)
    }

    /**
     * Gives the number of the held state, or of AWAIT if none is held.
     */
    override fun getCurrentValue(): Int {
        return state.value
    }

    override fun getState(): DataRunStateEnum {
        return current?:DataRunStateEnum.AWAIT
    }

    override fun getValue(state: DataRunStateEnum): Int {
        return state.value
    }

    override fun setState(state: DataRunStateEnum) {
        super.setState(state)
        this.current = state
    }

    override fun getParamName(): String {
        return "DataRunState"
    }
}
