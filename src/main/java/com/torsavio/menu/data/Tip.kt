package com.torsavio.menu.data

import java.io.Serializable

/**
 * @ Description:  小知识
 */
data class Tip(
    val id: Int,
    val title: String,
    val tip: String

):Serializable
