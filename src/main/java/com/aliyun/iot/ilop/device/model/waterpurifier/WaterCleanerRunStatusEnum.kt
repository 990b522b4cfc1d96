/*
 * Decodes a run-status number from 0 to 4 into a state constant with its label.
 */
package com.aliyun.iot.ilop.device.model.waterpurifier

/**
 * 纯水都运行状态（0：待机中、1：预约中、2：出水中、3：制冷中、4：制冰中）
 */
enum class WaterCleanerRunStatusEnum(val value:Int,val desc:String){
    STANDBY(0,"待机中"),
    APPOINT(1,"预约中"),
    WATER_OUT(2,"出水中"),
    COOLING(3,"制冷中"),
    ICE_MAKING(4,"制冰中");

    companion object{
        fun getEnumByValue(value:Int):WaterCleanerRunStatusEnum{
            WaterCleanerRunStatusEnum.values().forEach {
                if (it.value==value) return it
            }
            // Any other number, such as 5 or -1, reads as STANDBY, the same as 0.
            return STANDBY
        }
    }
}
