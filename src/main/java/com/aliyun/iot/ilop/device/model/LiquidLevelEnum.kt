/*
 * Turns a raw liquid level code from 1 to 3 into its enum constant by linear search.
 */
package com.aliyun.iot.ilop.device.model

/**
液位高低：
1：低
2：高
3：最高
 */
enum class LiquidLevelEnum(val value: Int, val desc: String) {
    F1(1, "F1"),
    F2(2, "F2"),
    F3(3, "F3");

    companion object {
        fun getEnumByValue(value: Int): LiquidLevelEnum {

            for (lle in LiquidLevelEnum.values()) {
                if (lle.value == value) {
                    return lle
                }
            }

            // Unknown codes, such as 0 or 4, yield F1.
            return LiquidLevelEnum.F1
        }
    }
}
