/*
 * Fan speed codes, with a lookup that falls back to STOP and fixed bounds for the basic range.
 */
package com.aliyun.iot.ilop.device.model

/**
 * 风机档位
 */
enum class HoodSpeedEnum(val value: Int, val des: String) {
    STOP(0, "停止"),
    LOW(1, "低速"),
    MIDD(2, "中速"),
    FAST(3, "高速"),
    HIGH_FIRE(4, "爆炒"),
    FIVE(5, ""),
    SIX(6, ""),
    EIGHT(8, ""),
    NINE(9, ""),

    SEVEN(7, ""),
    TEN(10, ""),
    ELEVEN(11, ""),
    T12(12, ""),
    T20(20, "T70爆炒"),
    T21(21, "自动档");

    companion object {
        fun getEnumByValue(value: Int): HoodSpeedEnum {
            for (item in values()) {
                if (item.value == value) {
                    return item
                }
            }
            return STOP
        }

        /**
         * max and min cover only codes 0 to 4. Declared codes such as 7, 12, 20 and 21 therefore
         * lie outside this range.
         */
        val max: Int
            get() = HIGH_FIRE.value // 爆炒
        val min: Int
            get() = STOP.value // 停止
    }
}
