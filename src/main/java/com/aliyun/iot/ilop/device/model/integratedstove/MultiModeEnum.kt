/*
 * Maps a multi-stage cooking number to non-multi-stage, recipe multi-stage or custom multi-stage.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

// 多段烹饪的两种方式  1:菜谱多段  2:自定义多段
enum class MultiModeEnum(val value: Int, val desc: String) {
    MODE_COOK_NOT_DEFINED(0, "非多段模式"),
    MODE_COOK_SMART_COOK(1, "菜谱多段"),
    MODE_COOK_MULTI_COOK(2, "自定义多段");

    companion object {
        fun getEnumByValue(value: Int): MultiModeEnum {
            for (mme in values()) {
                if (mme.value == value) {
                    return mme
                }
            }
            // Unmatched values, e.g. 3, count as not multi-stage.
            return MODE_COOK_NOT_DEFINED
        }
    }
}
