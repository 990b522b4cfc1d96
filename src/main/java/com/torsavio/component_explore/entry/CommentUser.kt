/*
 * Describes the user behind a comment; it is Serializable, so a CommentReplies holding it can be
 * serialized.
 */
package com.torsavio.component_explore.entry

import java.io.Serializable

data class CommentUser(
    val avatar: String = "",
    val id: Int = 0,
    val isOfficial: Boolean = false,
    val nickname: String = ""
) : Serializable
