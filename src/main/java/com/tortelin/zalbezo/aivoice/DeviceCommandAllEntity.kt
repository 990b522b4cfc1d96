package com.tortelin.zalbezo.aivoice

import java.io.Serializable

/**
 * 命令控制指令及意图列表
 */
data class DeviceCommandAllEntity(
    val commands:ArrayList<DeviceCommandEntity>? = null,
    val intents:ArrayList<DeviceIntentEntity>? = null,
):Serializable
