/*
 * Grid cell states, each carrying a flag for whether the cell may still be used. Only INVALID has
 * enable set to false.
 */
package com.aliyun.iot.ilop.device.model

/**
 * 格子状态
 */
enum class CellStateEnum(val value: Int, val desc: String, val enable: Boolean) {
    DEFAULT(1, "初始", true),       //默认可用
    SELECTED(2, "被选中", true),   //被选中
    INVALID(3, "不可用", false);    //不可用

    companion object {
        /**
         * Unknown values, such as 0, map to DEFAULT, which stays usable.
         */
        fun getEnumByValue(value: Int): CellStateEnum {
            for (item in values()) {
                if (item.value == value) {
                    return item
                }
            }
            return DEFAULT
        }
    }
}
