/*
 * Pair of nullable selected and unselected icon strings, used by HxrSkinEntity for collectIcon and
 * for each mainNavigation entry.
 */
package com.tortelin.mylibrary.entry

data class IconEntity(
    val iconSelect: String? = "",
    val iconUnSelect: String? = ""
)
