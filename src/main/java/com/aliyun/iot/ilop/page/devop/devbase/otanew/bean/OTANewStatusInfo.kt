/*
 * Holds one module's firmware status and package data as a serializable value.
 */
package com.aliyun.iot.ilop.page.devop.devbase.otanew.bean

import java.io.Serializable

/**
 * Every field defaults to an empty string, and only details can be reassigned.
 */
data class OTANewStatusInfo(
    val moduleName: String = "",
    val currentVersion: String = "",
    val status: String = "",
    val firmwareVersion: String = "",
    val size: String = "",
    val sign: String = "",
    val signMethod: String = "",
    val url: String = "",
    var details: String = "",
    val otaType: String = ""
) : Serializable
