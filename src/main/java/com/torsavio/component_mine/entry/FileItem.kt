/*
 * Pairs a link string with its name; equality and hashing compare both fields.
 */
package com.torsavio.component_mine.entry

data class FileItem(
    //链接
    val link:String,
    //名称
    val text:String,
)
