/*
 * Holds one feed item; every field has a default, so an instance can be built with no arguments.
 */
package com.torsavio.component_explore.entry

import java.io.Serializable

data class MarsCycleItemEntry(
    val commentCount: Int = 0,
    val content: String = "",
    val createTime: String = "",
    val file: String = "",
    val id: Int = 0,
    var isLike: Boolean = false,
    var likeCount: Int = 0,
    val title: String = "",
    val type: Int = 0,
    val author: String = "",
    val avatar: String = "",
    var favouriteCount: Int = 0,
    var isFavourite: Boolean = false,
) : Serializable
