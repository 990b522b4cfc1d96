/*
 * Holds two ids and a type, defaulting to zero ids and type 1.
 */
package com.torsavio.component_explore.entry

data class PraiseBody(
    val commentId: Int = 0,
    val resourceId: Int = 0,
    val type: Int = 1
)
