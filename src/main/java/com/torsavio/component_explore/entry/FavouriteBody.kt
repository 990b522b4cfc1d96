/*
 * Pairs a resourceId with a type; neither has a default, so both must be given.
 */
package com.torsavio.component_explore.entry

data class FavouriteBody(val resourceId: Int, val type: Int)
