/*
 * Maps a one-key recipe number to a recipe carrying two labels, modeldesc and desc, with NONE
 * standing for no recipe.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

// 一键烹饪的菜谱
enum class ROneKeyRecipeMenuEnum(val value: Int, val modeldesc: String, val desc: String) {
    NONE(0, "", ""),
    BOILED_EGG(1, "煮鸡蛋", "煮溏心蛋"),
    BOILED_DUMPLING(2, "煮饺子", "煮水饺"),
    BOILED_MEAT(3, "焯肉", "焯肉");

    companion object {
        fun getEnumByValue(value: Int): ROneKeyRecipeMenuEnum {
            for (rokrme in values()) {
                if (rokrme.value == value) {
                    return rokrme
                }
            }
            // Values outside 1 to 3 resolve to NONE.
            return NONE
        }
    }
}
