/*
 * Converts the CmdWashAction property between its integer form and CmdWashActionEnum: parseData
 * maps the integer under "value" through getEnumByValue, and the assignment to state runs the
 * overridden setState, which records it in current.
 */
package com.aliyun.iot.ilop.device.properties.d50

import com.aliyun.iot.ilop.device.model.CmdWashActionEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class CmdWashActionImpl : BaseProperty<CmdWashActionEnum>() {
    override fun parseData(value: JsonObject) {
        val enum = value.get("value").asInt
        state = CmdWashActionEnum.getEnumByValue(enum)
    }

    override fun getState(): CmdWashActionEnum {
        // CANCEL is reported until a state has been stored.
        return current?: CmdWashActionEnum.CANCEL
    }

    override fun getValue(state: CmdWashActionEnum): Any {
        return state.value
    }

    override fun setState(state: CmdWashActionEnum) {
        super.setState(state)
        this.current = state
    }

    override fun getParamName(): String {
        return "CmdWashAction"
    }
}
