/*
 * Immutable, Serializable record of one device; every property has a default, so it can be built
 * with no arguments.
 */
package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

data class YunMiDeviceEntity(
    val did: String = "",
    val name: String = "",
    val pid: String = "",
    val mac: String = "",
    val model: String = "",
    val isOnline: Boolean = false,
    val shareFlag: Int = 0
) : Serializable
