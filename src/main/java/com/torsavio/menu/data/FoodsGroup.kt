/*
 * Pairs a group label with its FoodItem entries; the list defaults to empty.
 */
package com.torsavio.menu.data

data class FoodsGroup(
    val group: String?,
    val list: List<FoodItem> = listOf()
)
