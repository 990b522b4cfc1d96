/*
 * Maps the read-only detergent flag, 0 for none and 1 for present, to its enum constant by linear
 * search.
 */
package com.aliyun.iot.ilop.device.model

/**
 * 只读参数---无洗碗液，为便于UI判断设置只读洗涤--洗碗机洗涤模式--有无洗碗液--有无洗碗液
 */
enum class ParaOnlyLiquidDishWashStateEnum(val value: Int, val desc: String) {

    NONE(0, "无洗碗液"),         // 无洗碗液

    HAVE(1,"有洗碗液");             // 有洗碗液

    companion object {
        fun getEnumByValue(value: Int): ParaOnlyLiquidDishWashStateEnum {

            for (poldwse in ParaOnlyLiquidDishWashStateEnum.values()) {
                if (poldwse.value == value) {
                    return poldwse
                }
            }

            // Every code except 1, including negatives or 2, reports no detergent.
            return ParaOnlyLiquidDishWashStateEnum.NONE
        }
    }
}
