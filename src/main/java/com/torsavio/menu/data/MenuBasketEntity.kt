/*
 * Holds one basket record per user and menu as an immutable data class, with up to four nullable
 * lists.
 */
package com.torsavio.menu.data

import java.util.ArrayList

data class MenuBasketEntity(
    val id: Int,
    val userId: Int,
    val menuNum: Int,
    val type: Int,
    val customizeFoodList: ArrayList<FoodItem>?,
    val list: ArrayList<BasketMenuItem>?,
    val buyedFoodList: ArrayList<FoodItem>?,
    val unBuyedFoodList: ArrayList<FoodItem>?,
)
