/*
 * Pairs one OCR result with a non-null list of baike_info entries.
 */
package com.torsavio.menu.data

import java.io.Serializable
import java.util.ArrayList

data class OcrResultBaiduBaikeEntity(
    val ocr_info: OcrResultEntityNew,
    val baike_info: ArrayList<BaiduBaikeEntity>
):Serializable
