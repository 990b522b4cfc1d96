/*
 * One statistics point: a value held as a String, and its Long time.
 */
package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

data class YunMiStatisticsItem(
    val value: String = "",
    val time: Long = 0L
) : Serializable
