/*
 * Maps integer codes to modify or share actions; getEnumByCode scans every constant and returns
 * MODIFY for any unmatched code.
 */
package com.torsavio.menu.data

enum class CookBookModifyManageEnum(val code: Int) {
    MODIFY(0),
    SHARE(1),
    ;

    companion object {
        fun getEnumByCode(code: Int): CookBookModifyManageEnum {
            CookBookModifyManageEnum.values().forEach {
                if (it.code == code) {
                    return it
                }
            }
            return MODIFY
        }
    }
}
