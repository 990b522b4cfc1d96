/*
 * Converts property "LStOvState" between its integer payload and StOvStateEnum, looked up with
 * getEnumByValue and written back as the enum's value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class LStOvStateImpl : BaseProperty<StOvStateEnum>() {
    override fun getParamName(): String {
        return "LStOvState"
    }

    override fun getValue(state: StOvStateEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        val temp = value.get("value").asInt
        setState(StOvStateEnum.getEnumByValue(temp))
    }

    override fun getState(): StOvStateEnum {
        // Reports AWAIT whenever currentState is null, so the return is never null.
        return currentState ?:  StOvStateEnum.AWAIT
    }
}
