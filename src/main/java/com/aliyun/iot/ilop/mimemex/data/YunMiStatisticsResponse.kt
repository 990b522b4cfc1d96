package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

/**
 * 云米数据统计响应
 * result: [{value, time}, ...]
 */
data class YunMiStatisticsResponse(
    val code: Int = 0,
    val desc: String = "",
    val result: List<YunMiStatisticsItem>? = null
) : Serializable
