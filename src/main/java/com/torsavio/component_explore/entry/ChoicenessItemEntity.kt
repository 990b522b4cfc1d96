/*
 * Wraps either one chosen item or a banner list as a row in a multi-type list; the type value
 * picks the row layout.
 */
package com.torsavio.component_explore.entry

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class ChoicenessItemEntity(val type: Int, val itemInfo: ChosenItemEntity?, val bannerInfo: List<ExploreBannerInfoEntity.BannerItemEntity>?) :
    MultiItemEntity, Serializable {
    /**
     * Returns the constructor value unchanged; TYPE_START, TYPE_COMMON and TYPE_VIDEO are 1, 2 and
     * 3.
     */
    override fun getItemType(): Int {
        return type
    }

    companion object {
        val TYPE_START = 1
        val TYPE_COMMON = 2

        //视频类型
        val TYPE_VIDEO = 3
    }
}
