/*
 * Holds one serializable content item whose fields all default to empty, zero or false. Like,
 * favourite, comment and state fields are mutable, and the helper methods classify the item by
 * userId and type.
 */
package com.torsavio.component_explore.entry

import java.io.Serializable

data class ChosenItemEntity(
    val author: String = "",
    val avatar: String = "",
    val categoryId: Int = 0,
    val height: Int = 0,
    val width: Int = 0,
    val id: Int = 0,
    val type: Int = 0,
    val userId: Int = 0,
    var likeCount: Int = 0,
    val categoryTitle: String = "",
    val videoCover: String = "",
    val file: String = "",
    val title: String = "",
    val updateTime: String = "",
    val updateDate: String = "",
    var isLike: Boolean = false,
    val content: String = "",
    var favouriteCount: Int = 0,
    var isFavourite: Boolean = false,
    var commentCount: Int = 0,
    var state: Int = 0,
    val shareLink: String = "",
    val createTime: String = "",
    val drainagePath: Int = 0,  // 关联入口 1（App内路径）、2（外链）
    val drainageId: Int = 0, // 对应资源 ID
    val viewCount: Int = 0, // 浏览量
) : Serializable {

    fun isTypeMars(): Boolean {
        return userId > 0
    }

    /**
     * Uses the same userId test as isTypeMars, mapped to a code: userId 5 gives 2, while the
     * default userId 0 gives 1.
     */
    fun typeMarsOrInformation(): Int { // 原创 或者 非原创
        return if (userId > 0) { // 原创
            2
        } else {
            1
        }
    }
    fun informationType(): Int { // 资讯类型 1文章 2视频
        return type
    }

    /**
     * Only type 2 is a video; type 1 or the default 0 gives false.
     */
    val isVideo: Boolean // 资讯是否视频
        get() = type == 2

}
