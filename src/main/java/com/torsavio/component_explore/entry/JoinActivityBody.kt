/*
 * Wraps a single activity id in a data class with value-based equality.
 */
package com.torsavio.component_explore.entry

data class JoinActivityBody(
    val activityId:Int
)
