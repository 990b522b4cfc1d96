package com.aliyun.iot.ilop.device.model.washer

import com.aliyun.iot.ilop.R

/**
 * D75PRO果蔬机洗涤模式: each program of D75ProFruitParaMainShowModeEnum in its levels. value is the
 * code the device takes, mainTitle the program and subTitle the level; the names read
 * "mainTitle-subTitle".
 */
enum class D75ProFruitParaWashModeEnum(
    val value: Int,
    val mainTitle: String,
    val subTitle: String,
    val time: Int,
    val selectIcon: Int,
    val unSelectIcon: Int
) {
    FAST_TYPE_1(1, "速洗菜", "标准", 10, R.mipmap.device_fruit_icon_rcx_white, R.mipmap.device_fruit_icon_rcx_blue),
    FAST_TYPE_2(2, "速洗菜", "强力", 15, R.mipmap.device_fruit_icon_cqx_white, R.mipmap.device_fruit_icon_cqx_blue),
    REMOVE_RESI_1(3, "净水果", "轻柔", 15, R.mipmap.device_fruit_icon_blx_white, R.mipmap.device_fruit_icon_blx_blue),
    REMOVE_RESI_2(4, "净水果", "标准", 20, R.mipmap.device_fruit_icon_rcx_white, R.mipmap.device_fruit_icon_rcx_blue),
    REMOVE_RESI_3(5, "净水果", "强力", 30, R.mipmap.device_fruit_icon_cqx_white, R.mipmap.device_fruit_icon_cqx_blue),
    WASH_FISH_1(6, "洗虾蟹", "轻柔", 15, R.mipmap.device_fruit_icon_blx_white, R.mipmap.device_fruit_icon_blx_blue),
    WASH_FISH_2(7, "洗虾蟹", "标准", 20, R.mipmap.device_fruit_icon_rcx_white, R.mipmap.device_fruit_icon_rcx_blue),
    WASH_FISH_3(8, "洗虾蟹", "强力", 30, R.mipmap.device_fruit_icon_cqx_white, R.mipmap.device_fruit_icon_cqx_blue);

    companion object {
        /**
         * Unknown codes fall back to the first level of the first program, as the D75's fruit modes
         * fall back to their first.
         */
        fun getEnumByValue(value: Int): D75ProFruitParaWashModeEnum {
            values().forEach {
                if (it.value == value) return it
            }
            return FAST_TYPE_1
        }
    }
}
