/*
 * Firmware status record where fwStep defaults to -10, updatedTime to 0, and the other fields to
 * empty or false.
 */
package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

data class YunMiOtaFirmwareInfo(
    val currentFwAddMcuVer: String = "",
    val latestFwAddMcuVer: String = "",
    val isProcessing: Boolean = false,
    val fwStep: Int = -10,
    val description: String = "",
    val updatedTime: Long = 0L
) : Serializable
