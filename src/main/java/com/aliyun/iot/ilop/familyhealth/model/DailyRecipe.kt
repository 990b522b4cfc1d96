/*
 * Serializable record pairing an id and two strings with three nullable menu lists.
 */
package com.aliyun.iot.ilop.familyhealth.model

import java.io.Serializable
import java.util.ArrayList

/**
 * The lists may be null, and both strings default to empty.
 */
data class DailyRecipe(
    val id: Int,
    val planDay: String = "",
    val planNumber: String = "",
    val breakfast: ArrayList<RecipeMenuEntity>?,
    val dinner: ArrayList<RecipeMenuEntity>?,
    val lunch: ArrayList<RecipeMenuEntity>?
) : Serializable
