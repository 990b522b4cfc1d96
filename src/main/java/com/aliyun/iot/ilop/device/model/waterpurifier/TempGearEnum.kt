/*
 * Maps a stored temperature gear, given in degrees, to one of four constants.
 */
package com.aliyun.iot.ilop.device.model.waterpurifier

/**
 * 记忆温控挡数
 */
enum class TempGearEnum(val value:Int,val desc:String) {

    SEVENTY(70,"70度"),
    EIGHTY(80,"80度默认"),
    NINETY(90,"90度"),
    NINE_EIGHT(98,"98度");

    companion object{
        fun getEnumByValue(value:Int):TempGearEnum{
            TempGearEnum.values().forEach {
                if (it.value==value) return it
            }
            // Values that are not listed, for example 85, fall back to EIGHTY, the gear labelled
            // as the default.
            return EIGHTY
        }
    }
}
