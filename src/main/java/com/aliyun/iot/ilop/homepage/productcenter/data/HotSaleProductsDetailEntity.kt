/*
 * Holds one hot-sale product's detail record as an immutable value whose every property has a
 * default, so it can be built from any subset of fields, even none. Implementing
 * java.io.Serializable lets a whole record go through Java object serialization.
 */
package com.aliyun.iot.ilop.homepage.productcenter.data

import java.io.Serializable

/**
 * As a data class, equals, hashCode, toString and copy are generated from every constructor
 * property, including the four lists. Each list default creates a new ArrayList per instance, so
 * no two default-built records share a list. The coded Int fields default to 0, which for
 * cabinetType, channel and priceRange is none of their listed codes.
 */
data class HotSaleProductsDetailEntity(
    /**
     * 详情id
     */
    val id: Int = 0,

    /**
     * 商品id
     */
    val categoryId: Int = 0,
    /**
     * 柜体类型:1-单机,2-两机一柜,3-三机一柜
     */
    val cabinetType: Int = 0,
    val cabinetTypeName: String = "",
    /**
     * 设备型号
     */
    val deviceType: String = "",
    /**
     * 适用渠道:1-京东,2-淘宝,3-其他
     */
    val channel: Int = 0,

    val channelName: String = "",
    /**
     * 是否展示老版价格,1-是,0-否
     */
    val isPrice: Int = 0,

    /**
     * 老版价格
     */
    val priceText: String = "",
    /**
     * 价格区间:1-1999(元),2-2000-2999(元),3-3000-3999(元),4-(￥4000-5999元),5-　￥6000以上,
     */
    val priceRange: Int = 0,
    /**
     * 是否自带联网模块:0-开启,1-否
     */
    val isNetwork: Int = 0,
    /**
     * 成色推荐:0-开启,1-否
     */
    val isSuggest: Int = 0,
    /**
     * 商品列表/详情图片
     */
    val bigImage: String = "",
    /**
     * 商品场景图
     */
    val images: String = "",
    /**
     * 视频id(阿里云平台id)
     */
    val videoId: String = "",
    /**
     * 排序
     */
    val sort: Int = 0,
    val color: Int = 0,
    val colorName: String = "",
    /**
     * 头部展示配置
     */
    val head: Int = 0,
    /**
     * 头部展示配置
     */
    val headName: String = "",
    /**
     * 面板配置
     */
    val panel: Int = 0,
    /**
     * 面板配置
     */
    val panelName: String = "",
    /**
     * 亮点内容json格式
     */
    val highlightJson: String = "",
    /**
     * 亮点内容非json格式
     */
    val highlightText: String = "",
    /**
     * 参数内容
     */
    val parameters: String = "",
    /**
     * 特色功能
     */
    val features: String = "",
    /**
     * 状态:0禁用，1正常，2逻辑删除
     */
    val state: Int = 0,

    /**
     * 商品列表/详情图片  字符集合转数组
     */
    val imageList: List<String> = ArrayList(),

    /**
     * 亮点 字符集合转数组
     */
    val highlightList: List<HighlightList> = ArrayList(),
    /**
     * 特点 字符集合转数组
     */
    val featureList: List<FeatureList> = ArrayList(),
    /**
     * 同类精选 字符集合转数组
     */
    val pickList: List<PickList> = ArrayList(),

    ) : Serializable {

}
