/*
 * Result for one did, siid and piid property; value is typed Any, so callers must check its type.
 */
package com.aliyun.iot.ilop.mimemex.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class YunMiRpcResult(
    val did: String = "",
    val siid: Int = 0,
    val piid: Int = 0,
    val code: Int = 0,
    @SerializedName("value") val value: Any? = null
) : Serializable
