/*
 * Maps a recipe type number to steam, roast or multi-step.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

// 菜谱类型    0：蒸  1：烤  2：多段
enum class CookTypeEnum(val value: Int, val desc: String) {
    STEAM(0, "蒸"),
    ROAST(1, "烤"),
    MULTI_STEP(2, "多段");

    companion object {
        fun getEnumByValue(value: Int): CookTypeEnum {
            for (cte in values()) {
                if (cte.value == value) {
                    return cte
                }
            }
            // Any unmatched value, e.g. 5, defaults to STEAM because there is no undefined entry.
            return STEAM
        }
    }
}
