/*
 * Holds a mutable pair of integers, isClose and module, that can be serialized.
 */
package com.torsavio.component_mine.entry

import java.io.Serializable

data class CreateMessageSwitchWebDTO(
    var isClose: Int,
    var module: Int
) : Serializable
