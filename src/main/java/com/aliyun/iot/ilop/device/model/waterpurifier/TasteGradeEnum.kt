/*
 * Maps a grade number from 1 to 5 to a constant, where a higher number means a worse grade.
 */
package com.aliyun.iot.ilop.device.model.waterpurifier

/**
 * 洁净度等级，数值1-5
 */
enum class TasteGradeEnum(val value:Int,val desc:String) {

    BEST(1,"最佳"),
    NICE(2,"极好"),
    SOSO(3,"一般"),
    BAD(4,"较差"),
    UNUSEABLE(5,"不可用");

    companion object{
        fun getEnumByValue(value:Int):TasteGradeEnum{
            TasteGradeEnum.values().forEach {
                if (it.value==value) return it
            }
            // Out-of-range input such as 0 or 6 returns BEST, the same as 1.
            return BEST
        }
    }
}
