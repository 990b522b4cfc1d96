/*
 * Maps the read-only softening salt flag, 0 or 1, to whether salt is present, by scanning all
 * constants.
 */
package com.aliyun.iot.ilop.device.model

/**
 * 只读参数-有没有软水盐，为便于UI判断设置只读洗涤--洗碗机洗涤模式--主模块--有没有软水盐
 */
enum class ParaOnlySaltStateEnum(val value: Int, val desc: String) {

    NONE(0, "无软水盐"),         // 无软水盐

    HAVE(1, "有软水盐");              // 有软水盐

    companion object {

        fun getEnumByValue(value: Int): ParaOnlySaltStateEnum {

            for (posse in ParaOnlySaltStateEnum.values()) {
                if (posse.value == value) {
                    return posse
                }
            }

            // Unrecognised codes report no salt, the same as 0.
            return ParaOnlySaltStateEnum.NONE
        }
    }
}
