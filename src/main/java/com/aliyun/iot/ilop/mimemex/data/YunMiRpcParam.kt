package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

/**
 * 云米 RPC 查询参数
 */
data class YunMiRpcParam(
    val did: String,
    val siid: Int,
    val piid: Int
) : Serializable
