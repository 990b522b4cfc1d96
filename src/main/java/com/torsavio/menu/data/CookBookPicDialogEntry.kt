/*
 * Supplies one image item to a banner carousel through getXBannerUrl.
 */
package com.torsavio.menu.data

import com.stx.xhb.xbanner.entity.SimpleBannerInfo
import java.io.Serializable

data class CookBookPicDialogEntry(
    val id: Int = 0,
    val image: String?,
    val link: String?,
    val type: Int = 0
) : SimpleBannerInfo(),Serializable {
    override fun getXBannerUrl(): Any {
        // A null image becomes an empty string because the return type is non-null.
        return image ?: ""
    }
}
