/*
 * Immutable pair of a scanned link and its integer type.
 */
package com.tortelin.zalbezo.entry

data class ScanResultEntity(
        val link: String,
        val type:Int
)
