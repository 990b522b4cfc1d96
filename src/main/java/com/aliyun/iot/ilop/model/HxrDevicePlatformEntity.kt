/*
 * Pairs a device model with a platform type that can be reassigned.
 */
package com.aliyun.iot.ilop.model

import java.io.Serializable

data class HxrDevicePlatformEntity(
    var platformType: Int,
    val model: String
) : Serializable
