package com.torsavio.menu.data

import java.io.Serializable

/**
 * Body of menu-anon/menuOcrToText: the photo as a Base64 string.
 */
data class OcrImageBody(
    val image: String
) : Serializable
