/*
 * Wraps a mutable list of words; instances compare by list contents.
 */
package com.aliyun.iot.ilop.horizontal_page.model

data class WordResultEntity(
    val word: ArrayList<String>
)
