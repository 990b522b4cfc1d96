/*
 * Maps "LiquidDishWashState" between its integer form and ParaOnlyLiquidDishWashStateEnum.
 * parseData converts the JSON "value" through getEnumByValue, getValue returns the enum's value,
 * and getState falls back to NONE when nothing is stored.
 */
package com.aliyun.iot.ilop.device.properties.washer

import com.aliyun.iot.ilop.device.model.ParaOnlyLiquidDishWashStateEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.google.gson.JsonObject

class ParaOnlyLiquidDishWashStateImpl : BaseProperty<ParaOnlyLiquidDishWashStateEnum>() {
    override fun getParamName(): String {
        return "LiquidDishWashState"
    }

    override fun getValue(state: ParaOnlyLiquidDishWashStateEnum): Any = state.value

    override fun parseData(value: JsonObject) {
        setState(ParaOnlyLiquidDishWashStateEnum.getEnumByValue(value.get("value").asInt))
    }

    override fun getState(): ParaOnlyLiquidDishWashStateEnum {
        return getCurrentState() ?: ParaOnlyLiquidDishWashStateEnum.NONE
    }

    override fun setState(state: ParaOnlyLiquidDishWashStateEnum) {
        // setCurrentState runs before the base setState here, which is the reverse of the order in
        // LiquidDishWashGearImpl.
        setCurrentState(state)
        super.setState(state)
    }
}
