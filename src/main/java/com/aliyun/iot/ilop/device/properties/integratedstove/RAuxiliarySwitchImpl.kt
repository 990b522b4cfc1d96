/*
 * Keeps RAuxiliarySwitch as a SwitchEnum, converted from and to its integer code. Unlike the other
 * switch properties, it also writes each set value straight into currentState.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class RAuxiliarySwitchImpl : BaseProperty<SwitchEnum>() {

    override fun getParamName(): String {
        return "RAuxiliarySwitch"
    }

    override fun getValue(state: SwitchEnum): Int {
        return state.value
    }


    override fun getState(): SwitchEnum {
        return currentState ?: SwitchEnum.OFF
    }

    /**
     * Runs the base setState first, then stores the value in currentState so getState reads back
     * exactly the value last set.
     */
    override fun setState(value: SwitchEnum) {
        super.setState(value)
        this.currentState = value
    }

    override fun parseData(value: JsonObject) {
        val status = value.get("value").asInt
        // This assignment goes through the overridden setState above, so parsed values also land
        // in currentState.
        this.state = SwitchEnum.getSwitchByValue(status)
    }

}
