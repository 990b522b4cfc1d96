package com.torsavio.menu.data

import java.util.ArrayList

//菜谱专题列表
class CookBookThemeListEntity(
    val records: ArrayList<CookBookTopicEntity>,
    page: Int,
    pageSize: Int,
    total: Int,
    pages: Int
) : BaseListEntity(page, pageSize, total, pages)
