/*
 * Maps integer style codes to LIGHT or DARK web display styles, with LIGHT as both the default and
 * the fallback.
 */
package com.tortelin.mylibrary.router

enum class WebShowStyleEnum(val style: Int) {
    LIGHT(0),
    DARK(1);


    companion object {
        @JvmStatic
        fun getDefaultStyle(): WebShowStyleEnum {
            return LIGHT
        }

        @JvmStatic
        fun getEnumByStyle(style: Int): WebShowStyleEnum {
            for (element in values()) {
                if (element.style == style) {
                    return element
                }
            }
            // Unknown codes, e.g. 5, resolve to LIGHT.
            return LIGHT
        }
    }
}
