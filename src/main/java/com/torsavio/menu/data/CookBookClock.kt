/*
 * Carries one day's calendar data, such as lunar date, solar term and holiday, as a serializable
 * value.
 */
package com.torsavio.menu.data

import java.io.Serializable

/**
 * Serializable, as CookBookDays requires, and every field is non-null.
 */
data class CookBookClock(
    val createTime: String,
    val clockDay: String,
    val solarTerms: String,
    val holiday: String,
    val week: Int,
    val lunarMonth: String,
    val lunarDay: String,
    val dayOfWeek: String
) : Serializable
