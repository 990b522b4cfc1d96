/*
 * Serializable RPC request holding a method name, an id and a parameter list.
 */
package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

data class YunMiRpcBody(
    val method: String,
    val id: String,
    val params: List<YunMiRpcParam>
) : Serializable
