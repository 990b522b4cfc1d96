/*
 * Upgrade reply whose result is a plain String, empty by default.
 */
package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

data class YunMiOtaUpgradeResponse(
    val code: Int = 0,
    val desc: String = "",
    val result: String = ""
) : Serializable
