/*
 * Maps the water-quality flag to a constant; only 1 yields ABNORMAL, and every other value, known
 * or not, yields NORMAL.
 */
package com.aliyun.iot.ilop.device.model.waterpurifier

/**
 * 水质状态（0：正常 1：异常）
 */
enum class WaterQualityEnum(val value:Int,val desc:String){
    NORMAL(0,"正常"),
    ABNORMAL(1,"异常");

    companion object{
        fun getEnumByValue(value:Int):WaterQualityEnum{
            WaterQualityEnum.values().forEach {
                if (it.value==value) return it
            }
            return NORMAL
        }
    }
}
