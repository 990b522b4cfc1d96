/*
 * Holds one recognized keyword with its numeric score, root and one baike_info.
 */
package com.torsavio.menu.data

import java.io.Serializable

data class OcrResultEntity(
    val keyword: String,
    val score: Double,
    val root: String,
    val baike_info: BaikeInfo
):Serializable
