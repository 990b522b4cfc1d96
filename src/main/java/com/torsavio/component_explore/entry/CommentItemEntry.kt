/*
 * Holds one comment's data as a serializable value, with nullable replies and author.
 */
package com.torsavio.component_explore.entry

import java.io.Serializable

/**
 * Only isLike, likeCount and expand can change after construction, and expand defaults to false so
 * callers may omit it.
 */
data class CommentItemEntry(
    val beCommentedUserId: Int,
    val content: String,
    val createTime: String,
    val commentTime: String,
    val id: Int,
    var isLike: Boolean,
    val isShow: Int,
    var likeCount: Int,
    val replies: List<Reply?>?,
    val rootCommentId: Int,
    val user: User?,
    val userId: Int,
    var expand: Boolean = false
) : Serializable {
}
