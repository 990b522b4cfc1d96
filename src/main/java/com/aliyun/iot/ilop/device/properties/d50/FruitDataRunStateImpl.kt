/*
 * Holds the FruitDataRunState property as a DataRunStateEnum on BaseProperty, reading the integer
 * under "value" and reporting AWAIT until a state is stored.
 */
package com.aliyun.iot.ilop.device.properties.d50

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class FruitDataRunStateImpl : BaseProperty<DataRunStateEnum>() {
    override fun parseData(value: JsonObject) {
        val state = value.get("value").asInt
        // The number is always mapped with the D75 product key, not with the attached device's key
        // as in DataRunStateImpl.
        this.state = DataRunStateEnum.getStateByValue(DeviceInfoEnum.D75.productKey, state)
    }

    override fun getState(): DataRunStateEnum {
        return current?:DataRunStateEnum.AWAIT
    }

    override fun setState(state: DataRunStateEnum) {
        super.setState(state)
        this.current = state
    }

    override fun getParamName(): String {
        return "FruitDataRunState"
    }

    /**
     * Returns the enum itself rather than its number, unlike DataRunStateImpl.
     */
    override fun getValue(state: DataRunStateEnum): Any {
        return state
    }
}
