/*
 * Maps the filter-pop flag to a constant; every value other than 1, including unknown ones, yields
 * NOT_POPPED.
 */
package com.aliyun.iot.ilop.device.model.waterpurifier

/**
 * 滤芯弹出（0：未弹出、1：弹出）
 */
enum class FilterPopEnum(val value:Int,val desc:String){

    NOT_POPPED(0,"未弹出"),
    POPPED(1,"弹出");

    companion object{
        fun getEnumByValue(value:Int):FilterPopEnum{
            FilterPopEnum.values().forEach {
                if (it.value==value) return it
            }
            return NOT_POPPED
        }
    }

}
