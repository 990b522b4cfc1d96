/*
 * One action input entry pairing piid with a value of any type.
 */
package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

data class YunMiRpcActionInParam(
    val piid: Int,
    val value: Any
) : Serializable
