package com.mimemex.baselib.data

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 区域配置
 */
@Keep
data class RegionConfig(
    val B: String,
    val C: String,
    val N: String,
    val domainPrefix: String?,
    val domainSuffix: String?,
    val name: String
) : Serializable
