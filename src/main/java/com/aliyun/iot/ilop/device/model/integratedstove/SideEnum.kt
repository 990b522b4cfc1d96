/*
 * Maps cavity codes to enum constants: -1 means none, 0 left, 1 right and 2 single cavity.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

enum class SideEnum private constructor(val value: Int, val desc: String) {

    NULL(-1, ""),

    LEFT_CAVITY(0, "左腔"),
    RIGHT_CAVITY(1, "右腔"),
    SINGLE_CAVITY(2, "单腔体");

    companion object {
        /**
         * 通过value获取枚举
         */
        fun getEnumByValue(side: Int): SideEnum {
            for (ovMode in values()) {
                if (ovMode.value === side) {
                    return ovMode
                }
            }
            // An unmatched code such as 7 becomes LEFT_CAVITY, not NULL; only -1 yields NULL.
            return LEFT_CAVITY
        }

    }
}
