/*
 * Serializable entry holding a string id, a name and an image string.
 */
package com.torsavio.menu.data

import java.io.Serializable

data class SearchRecommendMenuEntity(
    val id: String,
    val name: String,
    val middleImg: String
):Serializable
