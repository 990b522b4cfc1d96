/*
 * One category section: its code, title, top margin, more link and the FileItem list it holds.
 */
package com.torsavio.component_explore.entry

import java.util.ArrayList

data class CategoryTemplateEntry(
    val code: String,
    val data: ArrayList<FileItem>,
    val description: String,
    val hasData: Boolean,
    val id: Int,
    val marginTop: Int,
    val moreLink: String,
    val title: String
)
