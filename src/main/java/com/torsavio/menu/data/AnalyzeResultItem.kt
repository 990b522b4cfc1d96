/*
 * Holds one analysis result: name, calorie and probability as text, plus a has_calorie flag.
 */
package com.torsavio.menu.data

data class AnalyzeResultItem(
    val name: String,
    val calorie: String,
    val probability: String,
    val has_calorie: Boolean
)
