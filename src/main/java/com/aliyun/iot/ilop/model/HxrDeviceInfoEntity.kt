/*
 * Carries one device record's identity, owner, category, platform and timestamp fields as plain
 * values, with equality and copying generated by the data class.
 */
package com.aliyun.iot.ilop.model

/**
 * Only isYunmi has a default (0), so callers may leave it out when constructing.
 */
data class HxrDeviceInfoEntity(
    val id: Int,
    val deviceId: String,
    val deviceType: String,
    val userId: String,
    val openId: String,
    val deviceTypeName: String, //设备类型
    val deviceMac: String,
    val deviceName: String, //设备名称
    val isOwner: Int,
    val source: Int,
    val loseTime: Long,
    val isDelete: Int,
    val createTime: String,
    val updateTime: String,
    val categoryName: String,   //业务-usb-猫耳机
    val categoryCode: String,   //品类编码
    val productKey: String,
    val appToken: String,
    val icon: String,
    val deviceSource: Int,
    val platformType: Int,
    val isYunmi: Int = 0
)
