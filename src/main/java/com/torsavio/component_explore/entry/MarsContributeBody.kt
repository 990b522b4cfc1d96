package com.torsavio.component_explore.entry

import java.io.Serializable

/**
 * Only images is mutable (null until the pictures are uploaded). type and menuId may be omitted.
 */
data class MarsContributeBody(
    val categoryId: Int,
    val content: String,
    var images: List<ContributeImage>? = emptyList(),
    val title: String,
    val type: Int = 0, // 投稿类型
    val menuId: Int? = null // 关联菜谱
) : Serializable
