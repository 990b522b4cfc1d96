/*
 * Pairs a link with its text; both must be given and neither can change.
 */
package com.torsavio.component_explore.entry

data class FileItem(
    val link: String,
    val text: String
)
