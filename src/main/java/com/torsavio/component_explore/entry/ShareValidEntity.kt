/*
 * Wraps a single validity flag in a serializable data class.
 */
package com.torsavio.component_explore.entry

import java.io.Serializable

data class ShareValidEntity (
    val isValid: Boolean
) : Serializable
