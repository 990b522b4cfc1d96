/*
 * Holds one device's status record, with its nested device details and a current status value of
 * any type.
 */
package com.aliyun.iot.ilop.model

/**
 * Only the three time strings may be null; every other field needs a non-null value.
 */
data class HxrDeviceStatusInfoEntity(
    val id: Int,
    val deviceType: String,
    val deviceName: String,
    val productKey: String,
    val iotId: String,
    val device: HxrDeviceInfoEntity,
    val currentStatusObj: Any,
    val lastLogoutTime: String?,
    val firstPropPostTime: String?,
    val isOnline: Int,
    val deleteTime: String?,
    val status: Int,
)
