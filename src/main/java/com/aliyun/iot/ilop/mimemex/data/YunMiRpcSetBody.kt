package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

/**
 * 云米设置 RPC Body
 */
data class YunMiRpcSetBody(
    val method: String,
    val id: String,
    val params: List<YunMiRpcSetParam>
) : Serializable
