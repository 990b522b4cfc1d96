/*
 * Maps string page-type codes to enum values.
 */
package com.torsavio.component_explore.entry

enum class PageTypeEnum(val type: String) {
    EXPLOTE("1"), FAVOURITE("2"), MY_ACTIVITY("3");

    companion object {
        fun getEnuMByType(type: String): PageTypeEnum {
            for (pte in values()) {
                if (pte.type == type) {
                    return pte
                }
            }
            // Any code matching no constant, including an empty string, falls back to EXPLOTE.
            return EXPLOTE
        }
    }
}
