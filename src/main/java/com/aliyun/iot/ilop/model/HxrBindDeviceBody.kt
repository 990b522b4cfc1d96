/*
 * Describes one device to bind for a user; all fields are required except shareUserId, which
 * defaults to empty.
 */
package com.aliyun.iot.ilop.model

data class HxrBindDeviceBody(
    val deviceId: String,
    val userId: String,
    val categoryCode: String,
    val categoryName: String,
    val deviceType: String,
    val deviceMac: String,
    val deviceName: String,
    val isOwner: Int,
    val source: Int,
    val openId: String,
    val productKey: String,
    val appToken: String,
    val shareUserId: String = ""
)
