/*
 * Names one device property to write by did, siid and piid, with a non-null value.
 */
package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

data class YunMiRpcSetParam(
    val did: String,
    val siid: Int,
    val piid: Int,
    val value: Any
) : Serializable
