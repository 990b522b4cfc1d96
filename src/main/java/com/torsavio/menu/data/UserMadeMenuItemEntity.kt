/*
 * Holds one user-made menu item as a mutable record that Java serialization can write and read.
 */
package com.torsavio.menu.data

import java.io.Serializable

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor.
 */
data class UserMadeMenuItemEntity(
    var id: Int = 0,
    var authorId: String = "",
    var nickname: String = "",
    var avatar: String = "",
    var name: String = "",
    var menuUrl: String = "",
    var likeCount: Int = 0,
    var isLike: Boolean = false
) : Serializable
