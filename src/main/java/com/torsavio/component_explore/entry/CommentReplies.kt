/*
 * Holds one reply under a comment, with its author in user and the user it answers in
 * beCommentedUser.
 */
package com.torsavio.component_explore.entry

import java.io.Serializable

/**
 * Every field has a default, so an empty instance can be built; isLike and likeCount are var, so
 * they can change in place, and equals and hashCode still include them.
 */
data class CommentReplies(
    val beCommentedId: Int = 0,
    val beCommentedUserId: Int = 0,
    val beCommentedUser: CommentUser = CommentUser(),
    val content: String = "",
    val createTime: String = "",
    val id: Int = 0,
    /** 是否已点赞 */
    var isLike: Boolean = false,
    val isShow: Int = 0,
    /** 点赞数 */
    var likeCount: Int = 0,
    val rootCommentId: Int = 0,
    val user: CommentUser = CommentUser(),
    val userId: Int = 0
) : Serializable
