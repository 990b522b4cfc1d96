package com.tortelin.zalbezo.aivoice

/**
 * 模型返回的方案项结构
 */
data class ChangeProperty(
    val property: String? = null,
    val type:Int? = null
)
