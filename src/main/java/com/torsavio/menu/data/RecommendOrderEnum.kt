/*
 * Maps each position index from 0 to 3 to a background drawable and a text color resource.
 */
package com.torsavio.menu.data

import com.torsavio.menu.R

enum class RecommendOrderEnum(val index: Int, val resource: Int, val textColor: Int) {
    ONE(0, R.drawable.cookbook_icon_bg_1, R.color.hxr_color_white),
    TWO(1, R.drawable.cookbook_icon_bg_2, R.color.hxr_color_white),
    THREE(2, R.drawable.cookbook_icon_bg_3, R.color.hxr_font_color_white),
    FOUR(3, R.drawable.cookbook_icon_bg_4, R.color.hxr_font_color_6);

    companion object {
        /**
         * Any other index, including negative ones, falls back to FOUR, so index 9 gets FOUR's
         * style.
         */
        fun getEnumByIndex(index: Int): RecommendOrderEnum =
            values().find { it.index == index } ?: FOUR
    }
}
