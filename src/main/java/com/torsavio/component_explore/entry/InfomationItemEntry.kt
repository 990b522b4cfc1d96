/*
 * Holds one feed item with a default for every field, so it can be built from partial data. The
 * like, favourite, share-link and expand fields are mutable and can change after creation.
 * Serializable lets the item be passed through Java serialization.
 */
package com.torsavio.component_explore.entry

import java.io.Serializable

data class InfomationItemEntry(
    val commentCount: Int = 0,
    val content: String = "",
    val createTime: String = "",
    val file: String = "",
    val videoCover: String = "",
    val id: Int = 0,
    var isLike: Boolean = false,
    var likeCount: Int = 0,
    val title: String = "",
    val type: Int = 0,
    val author: String = "",
    val avatar: String = "",
    var favouriteCount: Int = 0,
    var isFavourite: Boolean = false,
    var shareLink: String = "",
    var isExpand: Boolean=false,//列表展开状态
    val width: Int?= 0,
    val updateTime: String = "",
    val updateDate: String = "",
    val height: Int?= 0
) : Serializable {

    /**
     * True only when type equals 2, so any other type, including the default 0, gives false.
     */
    val isVideo: Boolean
        get() = type == 2
}
