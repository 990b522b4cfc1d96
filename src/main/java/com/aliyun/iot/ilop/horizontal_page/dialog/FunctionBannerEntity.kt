/*
 * Immutable banner data: title, image, integer image source and URL.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog

class FunctionBannerEntity (
        val title: String,
        val img: String,
        val imgSource: Int,
        val url: String)
