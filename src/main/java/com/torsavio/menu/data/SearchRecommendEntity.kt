/*
 * Titled group with a string id, holding a list of menu entries; serializable along with that
 * list.
 */
package com.torsavio.menu.data

import java.io.Serializable
import java.util.ArrayList

data class SearchRecommendEntity(
    val title: String,
    val id: String,
    val menuList: ArrayList<SearchRecommendMenuEntity>
):Serializable
