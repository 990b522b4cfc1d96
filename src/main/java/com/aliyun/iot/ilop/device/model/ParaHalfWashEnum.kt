/*
 * Turns the half-wash parameter code into its enum, where 0 means no setting and 1 or 2 pick full
 * or half wash.
 */
package com.aliyun.iot.ilop.device.model

/**
半区洗涤：
0：不设定
1：全区洗涤
2：半区洗涤
开关和模式混在一个可选参数内
 */

enum class ParaHalfWashEnum(val value: Int, val desc: String) {
    NONE(0, "不设定"),

    ALL_WASH(1, "全区洗涤"),         // 全区洗涤

    HALF_WASH(2, "半区洗涤");             // 半区洗涤

    companion object {
        fun getEnumByValue(value: Int): ParaHalfWashEnum {

            for (phwe in ParaHalfWashEnum.values()) {
                if (phwe.value == value) {
                    return phwe
                }
            }

            // Any other code counts as not set.
            return ParaHalfWashEnum.NONE
        }
    }
}
