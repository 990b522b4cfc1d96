package com.torsavio.menu.data

/**
 * 修改收藏信息
 * @property id Int
 * @property name String
 * @property userId String
 * @constructor
 */
data class UpdateBookMarkNameBody(
    /**
     * 书籍ID
     */
    val id: Int,
    /**
     * 书籍标题
     */
    val name: String,
    val userId: String
)
