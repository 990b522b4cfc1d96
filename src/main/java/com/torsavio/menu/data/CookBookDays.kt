package com.torsavio.menu.data

import java.io.Serializable

/**
 * Menu菜单，Clock节气，Tip日历点评
 */
data class CookBookDays(
    val menu: CookBookDetailMenuEntityNew?, val clock: CookBookClock?, val tip: Tip
) : Serializable
