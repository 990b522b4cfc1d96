/*
 * Serializable log entry of time, title and detail text, empty by default.
 */
package com.aliyun.iot.ilop.ble

import java.io.Serializable

data class LogInfoItem(
    var time: String = "",
    var title: String = "",
    var itemInfo: String = ""
) : Serializable
