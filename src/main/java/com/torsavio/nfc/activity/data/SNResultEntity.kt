/*
 * Data class grouping three strings, pk, mac and dn, with value equality.
 */
package com.torsavio.nfc.activity.data

data class SNResultEntity(
    val pk:String,
    val mac:String,
    val dn:String
)
