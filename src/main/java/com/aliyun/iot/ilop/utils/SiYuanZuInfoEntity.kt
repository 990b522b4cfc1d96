/*
 * Serializable pair of productKey and deviceName naming one device.
 */
package com.aliyun.iot.ilop.utils

import java.io.Serializable

data class SiYuanZuInfoEntity(
    val productKey: String,
    val deviceName: String
) : Serializable
