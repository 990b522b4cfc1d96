/*
 * Treats ParaAttachMode as a three-bit set of ParaAttachModeEnum options: getValue unpacks the
 * number into an enum-to-Boolean map, getStateByValue packs a map back, and addAttach and
 * remoreAttach edit the map built from showState before setAttach stores the packed number in
 * localState.
 */
package com.aliyun.iot.ilop.device.properties.d50

import com.aliyun.iot.ilop.device.model.ParaAttachModeEnum
import com.aliyun.iot.ilop.device.properties.BaseCacheProperty
import com.google.gson.JsonObject

class ParaAttachModeImpl : BaseCacheProperty<Int>() {
    override fun parseData(value: JsonObject) {
        state = value.get("value").asInt
    }

    override fun getValue(state: Int): HashMap<ParaAttachModeEnum, Boolean> {
        val ret = HashMap<ParaAttachModeEnum, Boolean>()
        // Index 0 is the lowest bit because the binary string is reversed; for example 6 is "110",
        // reversed to "011", so index 0 is false and indices 1 and 2 are true.
        val attachEnumList = Integer.toBinaryString(state)
        attachEnumList.reversed().forEachIndexed { index, c ->
            if (c == '1' && index <= 2) {
                ret[ParaAttachModeEnum.getEnumByValue(index)] = true
            } else ret[ParaAttachModeEnum.getEnumByValue(index)] = false
        }
        return ret
    }

    fun setAttach(attach: HashMap<ParaAttachModeEnum, Boolean>) {
        localState = getStateByValue(attach)
    }

    fun addAttach(attachMode: ParaAttachModeEnum) {
        val map = getValue(showState)
        map[attachMode] = true
        setAttach(map)
    }

    fun getStateByValue(attach: HashMap<ParaAttachModeEnum, Boolean>): Int {
        // Each true entry sets the char at its enum's value; for example values 0 and 1 give
        // "110", reversed to "011", which parses in base 2 to 3.
        val attachEnumList = CharArray(3) { '0' }
        attach.forEach {
            if (it.value)attachEnumList[it.key.value] = '1'
        }
        var attachStateInt: Int
        val attachString = String(attachEnumList)
        try {
            attachStateInt = StringBuilder(attachString).reversed().toString().toInt(2)
        }catch (e: NumberFormatException) {
            attachStateInt = 0
        }
        return attachStateInt
    }

    fun remoreAttach(attachMode: ParaAttachModeEnum) {
        val map = getValue(showState)
        map.remove(attachMode)
        setAttach(map)
    }

    override fun defaultState(): Int {
        return 0
    }

    override fun getParamName(): String {
        return "ParaAttachMode"
    }
}
