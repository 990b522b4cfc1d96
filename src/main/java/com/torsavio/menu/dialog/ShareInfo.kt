/*
 * Data class holding four strings, with generated equals, hashCode and copy.
 */
package com.torsavio.menu.dialog

data class ShareInfo(val path: String, val title: String, val nickName: String, val basketId: String)
