/*
 * A data holder for one category template block: a list of FileItem entries plus the display
 * fields named below.
 */
package com.torsavio.component_mine.entry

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
