/*
 * Serializable RPC request pairing a method name and id with one action parameter set.
 */
package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

data class YunMiRpcActionBody(
    val method: String,
    val id: String,
    val params: YunMiRpcActionParam
) : Serializable
