/*
 * Describes a user; every field has a default, so User() needs no arguments.
 */
package com.torsavio.component_explore.entry

import java.io.Serializable

data class User(
    val avatar: String = "",
    val id: Int = 0,
    val isOfficial: Boolean = false,
    val nickname: String = "",
    val isSkin: Int = 0,
    val createTime: String = "",
) : Serializable
