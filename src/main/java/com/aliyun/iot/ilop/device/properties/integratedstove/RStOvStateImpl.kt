/*
 * Turns the numeric RStOvState code into a StOvStateEnum on parse, and getValue turns it back into
 * the enum's numeric value field.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
 * [灶台状态反馈] 	RStOvState	0 无 1 待机 2 爆火 3 干烧 4 烘炒 5 灶台锁
 */
class RStOvStateImpl: BaseProperty<StOvStateEnum>() {

    override fun getState(): StOvStateEnum {
        // A null currentState is reported as StOvStateEnum.AWAIT.
        return currentState ?: StOvStateEnum.AWAIT
    }

    override fun getValue(state: StOvStateEnum): Any {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        val v = value["value"].asInt
        // StOvStateEnum.getEnumByValue picks the constant for the integer code read just above.
        this.state = StOvStateEnum.getEnumByValue(v)
    }

    override fun getParamName() = "RStOvState"
}
