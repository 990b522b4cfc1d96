package com.torsavio.component_mine.entry

import java.io.Serializable

/**
 * How many messages the user has not read yet.
 */
data class UnreadMessageCountDTO(
    var count: Int = 0
) : Serializable
