package com.aliyun.iot.ilop.homepage.productcenter.data

import java.io.Serializable

/**
 * @desc 更多案例
 */
data class MoreExampleEntity(
    val image: String,
    val width: Int,
    val height: Int
) : Serializable
