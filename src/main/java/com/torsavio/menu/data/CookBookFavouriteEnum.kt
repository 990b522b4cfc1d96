/*
 * Maps integer favourite codes to constants; getEnumByCode matches on the code field, not on
 * declaration order, and returns DEFAULT when no code matches.
 */
package com.torsavio.menu.data

enum class CookBookFavouriteEnum(val code: Int) {
    DEFAULT(0),
    DEVICE(2),
    CUSTOM(1),
    ;

    companion object {
        fun getEnumByCode(code: Int): CookBookFavouriteEnum {
            CookBookFavouriteEnum.values().forEach {
                if (it.code == code) {
                    return it
                }
            }
            return DEFAULT
        }
    }
}
