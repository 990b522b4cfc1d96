/*
 * Decodes the fruit washer's reported wash-stage number into a stage constant with its label. It
 * finds the constant by a linear search over values().
 */
package com.aliyun.iot.ilop.device.model.washer

/**
 * 果蔬臻享机-数据-洗涤阶段
 * 洗涤阶段（0:未定义，1:预冲洗，2:涡流冲洗，3:超声波冲洗，4:漂洗，5:干燥，6:加强烘干，7:加强除菌）
 */
enum class D75FruitDataWashStepEnum(val value:Int,val desc:String) {
    MODE_NOT_DEFINED(0,"未设定"),
    PRE_WASH(1,"预冲洗"),
    MAIN_WASH(2,"涡流冲洗"),
    COLD_RINSE(3,"超声波冲洗"),
    HOT_RINSE(4,"漂洗"),
    DRYING(5,"干燥"),
    HARD_DRYING(6,"加强烘干"),
    HARD_DEGERMING(7,"加强除菌");

    companion object{
        fun getEnumByValue(value:Int): D75FruitDataWashStepEnum {
            D75FruitDataWashStepEnum.values().forEach {
                if (it.value==value) return it
            }
            // Codes outside 0–7, for example 8, return MODE_NOT_DEFINED, which is the same result
            // as code 0.
            return MODE_NOT_DEFINED
        }
    }
}
