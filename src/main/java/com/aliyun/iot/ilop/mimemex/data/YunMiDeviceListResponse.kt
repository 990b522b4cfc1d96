/*
 * Device list reply holding a code, a desc and a result that defaults to null.
 */
package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

data class YunMiDeviceListResponse(
    val code: Int = 0,
    val desc: String = "",
    val result: YunMiDeviceListResult? = null
) : Serializable
