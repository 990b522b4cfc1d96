/*
 * Same fields as BasketAddFoodBody, except the food is keyed by id rather than basketId.
 */
package com.torsavio.menu.data

data class BasketFoodUpdateBody(
    val id: String = "",
    val foodName: String = "",
    val foodWeight: String = "",
    val buyStatus: Int = 0
)
