/*
 * Maps the read-only rinse aid flag, 0 for absent or 1 for present, to an enum by scanning all
 * constants.
 */
package com.aliyun.iot.ilop.device.model

/**
 *  只读参数---有没有亮碟剂，为便于UI判断设置只读洗涤--洗碗机洗涤模式--亮碟剂--主模块对应参数
 */
enum class ParaOnlyAgentStateEnum(val value: Int, val desc: String) {

    NONE(0, "无亮碟剂"),         // 无亮碟剂

    HAVE(1,"有亮碟剂");             // 有亮碟剂

    companion object {
        fun getEnumByValue(value: Int): ParaOnlyAgentStateEnum {

            for (poase in ParaOnlyAgentStateEnum.values()) {
                if (poase.value == value) {
                    return poase
                }
            }

            // Any code other than 1 reads as no rinse aid.
            return ParaOnlyAgentStateEnum.NONE
        }
    }
}
