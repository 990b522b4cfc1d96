package com.aliyun.iot.ilop.horizontal_page.washer.fragments

/**
 * 功能顶部banner
 */
class FunctionBannerEntity(
    /**
     * 功能标题
     */
    val title: String,
    /**
     * 背景图
     */
    val img: String,
    /**
     * 背景图资源
     */
    val imgSource: Int,
    /**
     * 跳转URL
     */
    val url: String
) {

}
