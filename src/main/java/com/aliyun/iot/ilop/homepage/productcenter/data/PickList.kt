package com.aliyun.iot.ilop.homepage.productcenter.data

import java.io.Serializable

/**
 * @desc 考物选木
 */
data class PickList(
    val id: Int = 0,
    val title: String = "",
    val image: String = "",
    val link: String = "",
    val linkType: Int = 0,
    val linkId: Int = 0,
    val content: String = ""
) : Serializable
