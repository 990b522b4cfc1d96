/*
 * Data class carrying a single string field, sn, compared by value.
 */
package com.torsavio.nfc.activity.data

data class SNBody(
    val sn:String
)
