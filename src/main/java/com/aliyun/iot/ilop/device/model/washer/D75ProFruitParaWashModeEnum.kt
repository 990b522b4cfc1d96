package com.aliyun.iot.ilop.device.model.washer

import com.aliyun.iot.ilop.R

/**
 * 果蔬臻享机(D75 Pro)-参数-洗涤模式: each program is one level (subTitle) of a main mode (mainTitle, the
 * groups of D75ProFruitParaMainShowModeEnum), with the device's mode code, its time in minutes and the
 * main mode's icons (white when selected, blue when not). Levels take the D75 fruit programs' times
 * (15, 20, 30 minutes).
 */
enum class D75ProFruitParaWashModeEnum(
    val value: Int,
    val mainTitle: String,
    val subTitle: String,
    val time: Int,
    val selectIcon: Int,
    val unSelectIcon: Int
) {
    FAST_TYPE_1(1, "速洗菜", "1档", 15, R.mipmap.device_fruit_icon_sxc_white, R.mipmap.device_fruit_icon_sxc_blue),
    FAST_TYPE_2(2, "速洗菜", "2档", 20, R.mipmap.device_fruit_icon_sxc_white, R.mipmap.device_fruit_icon_sxc_blue),
    REMOVE_RESI_1(3, "净水果", "1档", 15, R.mipmap.device_fruit_icon_jsg_white, R.mipmap.device_fruit_icon_jsg_blue),
    REMOVE_RESI_2(4, "净水果", "2档", 20, R.mipmap.device_fruit_icon_jsg_white, R.mipmap.device_fruit_icon_jsg_blue),
    REMOVE_RESI_3(5, "净水果", "3档", 30, R.mipmap.device_fruit_icon_jsg_white, R.mipmap.device_fruit_icon_jsg_blue),
    WASH_FISH_1(6, "洗虾蟹", "1档", 15, R.mipmap.device_fruit_icon_xxx_white, R.mipmap.device_fruit_icon_xxx_blue),
    WASH_FISH_2(7, "洗虾蟹", "2档", 20, R.mipmap.device_fruit_icon_xxx_white, R.mipmap.device_fruit_icon_xxx_blue),
    WASH_FISH_3(8, "洗虾蟹", "3档", 30, R.mipmap.device_fruit_icon_xxx_white, R.mipmap.device_fruit_icon_xxx_blue);

    companion object {
        /**
         * An unknown code gives the first program.
         */
        fun getEnumByValue(value: Int): D75ProFruitParaWashModeEnum {
            return values().firstOrNull { it.value == value } ?: FAST_TYPE_1
        }
    }
}
