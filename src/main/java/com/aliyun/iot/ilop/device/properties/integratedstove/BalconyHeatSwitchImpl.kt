/*
 * Maps BalconyHeatSwitch to a SwitchEnum, converting the Int in "value" with getSwitchByValue and
 * sending back the enum's value.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

/**
#参数定义 阳台柜取暖开关
#属性标识符 BalconyHeatSwitch
 */
class BalconyHeatSwitchImpl : BaseProperty<SwitchEnum>() {
    override fun getParamName(): String {
        return "BalconyHeatSwitch"
    }

    override fun parseData(value: JsonObject) {
        val v = value.get("value").asInt
        setState(SwitchEnum.getSwitchByValue(v))
    }

    /**
     * This class has no setState override, so storing is left to the inherited setState. OFF is
     * read while nothing is stored.
     */
    override fun getState(): SwitchEnum {
        return getCurrentState() ?: SwitchEnum.OFF
    }

    override fun getValue(state: SwitchEnum): Any {
        return state.value
    }
}
