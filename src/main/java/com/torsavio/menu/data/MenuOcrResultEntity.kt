package com.torsavio.menu.data

import java.io.Serializable

/**
 * One dish recognised in a photo (menu-anon/menuOcrToText): its name, the likeness (0..1 as text),
 * calories, and the encyclopedia entry with its picture.
 */
data class MenuOcrResultEntity(
    val name: String,
    val probability: String,
    val calorie: String? = null,
    val baike_info: BaikeInfo? = null
) : Serializable
