package com.torsavio.menu.data

/**
 * 当天菜单按照膳食分组的每组详细数据
 */
data class BasketMenuItem(
    val menuId: Int,
    val menuName: String?,
    val headImg: String?,
    //膳食分组的菜品详情
    val foodsOfMenu: ArrayList<FoodsGroup> = arrayListOf()
)
