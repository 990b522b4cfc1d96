/*
 * Serializable, read-only record of a baike URL, an image URL and description text.
 */
package com.torsavio.menu.data

import java.io.Serializable

data class BaikeInfo(
    val baike_url: String,
    val image_url: String,
    val description: String
):Serializable
