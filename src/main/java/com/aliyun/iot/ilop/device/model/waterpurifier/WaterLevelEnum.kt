/*
 * Maps a tray water-level code from 0 to 2 to a level constant.
 */
package com.aliyun.iot.ilop.device.model.waterpurifier

/**
 * 水位盘状态（0:低水位、1：中水位、2:高水位）
 */
enum class WaterLevelEnum(val value:Int,val desc:String){
    LOW(0,"低水位"),
    MIDD(1,"中水位"),
    HEIGHT(2,"高水位");

    companion object{
        fun getEnumByValue(value:Int):WaterLevelEnum{
            WaterLevelEnum.values().forEach {
                if (it.value==value) return it
            }
            // Unknown codes, such as 3, return MIDD, the middle level, not LOW.
            return MIDD
        }
    }
}
