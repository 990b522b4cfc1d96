/*
 * Holds one error code as a Serializable value with its description, display code, solution,
 * numeric value and a set of per-function flags. Being a data class, it gets equality and copy
 * from its fields.
 */
package com.aliyun.iot.ilop.device.constant.errorcode

import java.io.Serializable

/**
 * Unlike the enum's Booleans, every flag here is an Int.
 */
data class HxrErrorCodeEntity(
    val desc: String,
    val type: String,
    val solution: String,
    val value: Int,
    val isConnectNetworkEnable: Int, //是否设置网络
    val isHoodSpeedEnable: Int,//是否设置侧吸
    val isLeftRoastEnable: Int,//是否设置烤左
    val isLeftSteamEnable: Int,//是否设置蒸左
    val isLightEnable: Int,//是否设置照明
    val isMicroWaveEnable: Int,//是否设置微波
    val isPowerEnable: Int,//是否设置电源
    val isRightRoastEnable: Int,//是否设置烤右
    val isRightSteamEnable: Int,//是否设置蒸右
    val isStorageDeskEnable: Int, //是否设置置物台
    val isTimingLeftEnable: Int, //是否设置左定时器
    val isRightIceEnable: Int,//是否设置冷右
    val isTimingRightEnable: Int//是否设置右定时器


) : Serializable
