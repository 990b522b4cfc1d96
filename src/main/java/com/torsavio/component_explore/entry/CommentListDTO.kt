/*
 * Holds one comment record where every field has a default, so an instance can be built with no
 * arguments.
 */
package com.torsavio.component_explore.entry

import java.io.Serializable

/**
 * replies and user are non-null, defaulting to an empty ArrayList and a CommentUser built from
 * empty strings, zero and false.
 */
data class CommentListDTO (
    val beCommentedId: Int = 0,
    val beCommentedUserId: Int = 0,
    val commentTime: String = "",
    var content: String = "",
    val createTime: String = "",
    val id: Int = 0,
    var isLike: Boolean = false,
    val isShow: Int = 0,
    var likeCount: Int = 0,
    val replies: java.util.ArrayList<CommentReplies> = java.util.ArrayList<CommentReplies>(),
    val rootCommentId: Int = 0,
    val user: CommentUser = CommentUser("", 0, false, ""),
    val userId: Int = 0
):Serializable
