package com.aliyun.iot.ilop.horizontal_page.model

/**
 * 我们会得到这么一段语音
 */
data class AsrOriginResultEntity(
    val corpus_no: String,
    val err_no: String,
    val product_id: String,
    val product_line: String,
    val result: WordResultEntity,
    val sn: String
)
