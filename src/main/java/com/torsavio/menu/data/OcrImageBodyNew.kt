/*
 * Carries one image, encoded as a string, in a serializable body.
 */
package com.torsavio.menu.data

import java.io.Serializable

data class OcrImageBodyNew(
    val image: String
):Serializable
