package com.torsavio.menu.data

/**
 * 制作成菜品信息
 */
data class FoodItem(
    val id: String?,
    val basketId: Int?,
    val menuId: Int?,
    val foodName: String?,
    val foodWeight: String?,
    val buyStatus: Int?, //食材购买状态  0:未勾选,1:已勾选
    val createTime: String?,
    val updateTime: String?,
)
