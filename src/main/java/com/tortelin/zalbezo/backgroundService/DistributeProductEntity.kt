/*
 * Holds the values that DistributeProductDialog shows: the price is an Int converted at display
 * time, and only priceTag may be null.
 */
package com.tortelin.zalbezo.backgroundService

import com.zalbezo.component_mall.entry.PriceTagEntry

data class DistributeProductEntity(
    /**
     * id
     */
    val id: Int,
    /**
     * 头像
     */
    val avatar: String,
    /**
     *昵称
     */
    val nickname: String,
    /**
     * 价格
     */
    val price: Int,
    /**
     * 价格标签
     */
    val priceTag: PriceTagEntry?,
    /**
     * 图片
     */
    val thumbnail: String,
    /**
     * 标题
     */
    val title: String

)
