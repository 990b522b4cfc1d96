/*
 * Wraps one keyword string in a serializable data class, compared by that value.
 */
package com.torsavio.menu.data

import java.io.Serializable

data class OcrResultEntityNew(
    val keyword: String,
) : Serializable
