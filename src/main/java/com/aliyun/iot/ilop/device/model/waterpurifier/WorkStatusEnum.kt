/*
 * Decodes a work-status number from 0 to 4 into a state constant with its label.
 */
package com.aliyun.iot.ilop.device.model.waterpurifier

/**
 * 工作状态（0：加热中、1：保温中、2：待机中、3：注水中、4：冲洗中）
 */
enum class WorkStatusEnum(val value:Int,val desc:String){

    HEAT(0,"加热中"),
    WARM(1,"保温中"),
    WAITING(2,"待机中"),
    WATER_IN(3,"注水中"),
    WASHING(4,"冲洗中");

    companion object{
        fun getEnumByValue(value:Int):WorkStatusEnum{
            WorkStatusEnum.values().forEach {
                if (it.value==value) return it
            }
            // Unknown numbers, such as 5, fall back to WAITING, whose own code is 2, not 0.
            return WAITING
        }
    }
}
