package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

/**
 * 云米数据统计 Body
 */
data class YunMiStatisticsBody(
    val did: Long,
    val dataType: String,
    val key: String,
    val valueType: String = "sum",
    val startTime: Long,
    val endTime: Long,
    val limit: Int
) : Serializable
