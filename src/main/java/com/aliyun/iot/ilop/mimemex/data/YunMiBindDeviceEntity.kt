package com.aliyun.iot.ilop.mimemex.data

import java.io.Serializable

/**
 * 云米设备bean类
 *
 * @property deviceId 设备ID deviceId
 * @property deviceType 设备类型编码 deviceType
 * @property deviceTypeName 设备类型名称 deviceTypeName
 * @property deviceMac 设备mac地址 deviceMac
 * @property userId 用户Id userId
 * @property ownerUserId 设备所有者id ownerUserId
 */
data class YunMiBindDeviceEntity(
    val id: Int = 0,
    val deviceId: String = "",
    val deviceType: String ="",
    val deviceTypeName: String ="",
    val deviceMac: String ="",
    val userId: Int = 0,
    val ownerUserId: Int = 0,
    val openId: String ="",
    var productKey: String = "",
    val modelId: String = "",
    val templateId: String = "",
    val categoryCode: String = "",
    val categoryName: String = "",
    val appToken: String ="",
    val oilBoxIcon: String = "",
    val isOwner: Int = 0,
    val isDelete: Int = 0,
    val isExpired: Int = 0,
    val isYunmi: Int = 0,
    val source: Int = 0,
    val platformType: Int = 0,
    val cabinetType: Int = 0,
    val shareCount: Int = 0,
    val loseTime: String? = null,
    val createTime: String ="",
    val updateTime: String = "",
    var yunMiAccessToken: String="",
    val yunMiRefreshToken: String =""
):Serializable{

}
