/*
 * Holds an RPC reply's code, description and nullable list of results.
 */
package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

data class YunMiRpcResponse(
    val code: Int = 0,
    val desc: String = "",
    val result: List<YunMiRpcResult>? = null
) : Serializable
