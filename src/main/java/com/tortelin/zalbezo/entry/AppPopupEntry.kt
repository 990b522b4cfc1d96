/*
 * Holds one app popup item and supplies it to XBanner as banner data.
 */
package com.tortelin.zalbezo.entry

import com.stx.xhb.xbanner.entity.SimpleBannerInfo
import java.io.Serializable

/**
 * @description: app弹窗条目，可直接作为 XBanner 数据使用
 */
data class AppPopupEntry(
        val id: Int = 0,
        val image:String?,
        val link: String?,
        val type:Int = 0
) : SimpleBannerInfo(),Serializable {
    override fun getXBannerUrl(): Any {
        // A null image falls back to an empty string because the return type is non-null.
        if (image != null)
            return image
        return ""
    }

}
