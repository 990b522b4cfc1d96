package com.aliyun.iot.ilop.model

/**
 * result is a plain Boolean, so it reports only success or failure.
 */
data class SyncNfcWriteBody(
    val orderId: String, //订单id
    val uid: String,//被写入内容的nfc标签uid
    val result: Boolean //写入结果
)
