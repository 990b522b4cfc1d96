/*
 * Lists two cooking methods, each with a numeric code and a display label.
 */
package com.torsavio.menu.aiscreen.bean

enum class SmartCookMethodEnum(val value: Int, val desc: String) {
    STEAM(0, "蒸"),
    ROAST(1, "烤");

    companion object {
        fun getEnumByValue(value: Int): SmartCookMethodEnum {
            for (enumValue in values()) {
                if (enumValue.value == value) {
                    return enumValue
                }
            }
            // Any unknown code, such as 5, falls back to STEAM instead of null.
            return STEAM
        }
    }
}
