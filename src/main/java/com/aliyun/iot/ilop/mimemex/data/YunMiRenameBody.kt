package com.aliyun.iot.ilop.mimemex.data

/**
 * 设备重命名Body
 */
data class YunMiRenameBody (
    val did: Long,
    val name: String,
)
