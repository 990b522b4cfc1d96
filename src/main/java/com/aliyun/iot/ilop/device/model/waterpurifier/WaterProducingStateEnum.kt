/*
 * Maps the water-making switch value to either standby or producing.
 */
package com.aliyun.iot.ilop.device.model.waterpurifier

/**
 * 制水总开关，数值（开关）
 */
enum class WaterProducingStateEnum(val value:Int,val desc:String){

    WAITING(0,"待机"),
    WATERING(1,"制水中");

    companion object{
        fun getEnumByValue(value:Int):WaterProducingStateEnum{
            WaterProducingStateEnum.values().forEach {
                if (it.value==value) return it
            }
            // Only 1 gives WATERING; 0 and every other value give WAITING.
            return WAITING
        }
    }
}
