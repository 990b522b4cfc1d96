/*
 * Maps integer recipe-category codes 0 to 6 to enum constants, where 0 stands for a non-recipe
 * entry.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

enum class RecipeTypeEnum private constructor(val value: Int, val desc: String){

    NOT_SMART_MENU (0, "非菜谱"),
    VAGITABLE (1, "蔬菜"),
    MEAT (2, "肉类"),
    SEA_FOOD (3, "水产"),
    PASTRY (4, "面点"),
    BAKING (5, "烘焙"),
    OTHER (6, "其他");

    companion object {

        /**
         * 根据value获取枚举
         */
        fun getEnumByValue(desc: Int): RecipeTypeEnum {
            values().forEach {
                if (it.value == desc)  return it
            }
            // Codes outside 0..6 fall back to NOT_SMART_MENU.
            return NOT_SMART_MENU
        }
    }
}
