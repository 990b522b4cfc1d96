package com.torsavio.component_explore.entry

import java.io.Serializable

/**
 * Fields default to zero or empty and stay so unless set.
 */
data class CommentBody(
    var beCommentedId: Int = 0, // 被评论对象 id
    var content: String = "", // 内容
    var resourceCategoryId: Int = 0, // 资源所属分类 ID
    var resourceId: Int = 0, // 资源 ID
    var type: Int = 0, // 类型
) : Serializable
