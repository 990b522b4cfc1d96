/*
 * Three lamp levels, keyed by the integers 1 to 3.
 */
package com.aliyun.iot.ilop.device.model

/**
 * 照明/露营灯档位
 */
enum class BrightenerLevelEnum(
    val value: Int,
    val desc: String
) {
    D1(1, "D1"),
    D2(2, "D2"),
    D3(3, "D3");

    companion object {
        /**
         * This is a linear lookup by value. Any value outside 1 to 3, for example 0, yields D1.
         */
        fun getEnumByValue(value: Int): BrightenerLevelEnum {
            for (item in values()) {
                if (item.value == value) {
                    return item
                }
            }
            return D1
        }
    }
}
