/*
 * Holds a basketId, a food name, a weight kept as text and an integer buyStatus.
 */
package com.torsavio.menu.data

data class BasketAddFoodBody(
    val basketId: String = "",
    val foodName: String = "",
    val foodWeight: String = "",
    val buyStatus: Int = 0
)
