/*
 * Holds one menu plan entry for a given year, week and weekday as a Serializable record.
 */
package com.torsavio.menu.data

import java.io.Serializable

data class FoodCalendarDTO(
    val id: Int,
    val menuYear: Int,
    val menuWeek: Int,
    val menuIds: String,
    val menuNames: String,
    val days: List<CookBookDays>,
    val dayOfWeek: Int,
    val dayOfWeekIndex: Int
) : Serializable
