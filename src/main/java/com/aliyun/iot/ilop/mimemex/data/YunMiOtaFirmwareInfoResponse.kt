/*
 * Firmware info reply holding a code, a desc and a nullable result that defaults to null.
 */
package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

data class YunMiOtaFirmwareInfoResponse(
    val code: Int = 0,
    val desc: String = "",
    val result: YunMiOtaFirmwareInfo? = null
) : Serializable
