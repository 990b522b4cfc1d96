/*
 * Models "IceSwitch" as a SwitchEnum. The JSON integer is resolved through getSwitchByValue, the
 * enum's value is returned by getValue, and getState falls back to OFF when nothing is stored.
 */
package com.aliyun.iot.ilop.device.properties.waterpurifier

import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class IceSwitchImpl : BaseProperty<SwitchEnum>() {
    override fun getParamName(): String {
        return "IceSwitch"
    }

    override fun getValue(state: SwitchEnum): Int {
        return state.value
    }

    override fun parseData(value: JsonObject) {
        setState(SwitchEnum.getSwitchByValue(value.get("value").asInt))
    }

    override fun getState(): SwitchEnum {
        return getCurrentState() ?: SwitchEnum.OFF
    }
}
