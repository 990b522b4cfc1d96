/*
 * Carries a basketId string and an integer type, and is not Serializable.
 */
package com.torsavio.menu.data

data class CookbookBasketMergeBody(
        val basketId: String,
        val type: Int
)
