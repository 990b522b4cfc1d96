/*
 * Holds one item's post, author, size and image data as Java-serializable values; every field has
 * a default, so an item can be built empty.
 */
package com.torsavio.component_explore.entry

import java.io.Serializable

/**
 * Only likeCount and isLike are var, so like state can change in place while other fields stay
 * fixed.
 */
data class MarsCircleItemEntity(
    val id: Int = 0,
    val title: String = "",
    val userId: Int = 0,
    val categoryId: Int = 0,
    val categoryTitle: String = "",
    val type: Int = 0,
    val file: String = "",
    val videoCover: String = "",
    var likeCount: Int = 0,
    var isLike: Boolean = false,
    val author: String = "",
    val avatar: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val updateTime: String = "",
    val updateDate: String = "",
    val isInstall: Int = 0,
    val installProductLine: String = "",
    val installDays: String = "",
    val isBind: Int = 0,
    val likeCountString: String = "",
    val imageList: ArrayList<ImageItemEntity> = arrayListOf()
) : Serializable
