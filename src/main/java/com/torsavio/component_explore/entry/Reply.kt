/*
 * Holds one reply, with both user objects nullable beside their plain integer ids.
 */
package com.torsavio.component_explore.entry

import java.io.Serializable

/**
 * Serializing a Reply also serializes its two User fields, which works because User is
 * Serializable too.
 */
data class Reply (
    val beCommentedUser: User?,
    val beCommentedUserId: Int,

    val beCommentedId: Int,
    val content: String,
    val createTime: String,
    val id: Int,
    var isLike: Boolean,
    var isOfficial: Int,
    var likeCount: Int,
    val rootCommentId: Int,
    val user: User?,
    val userId: Int,
) : Serializable
