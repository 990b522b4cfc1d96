/*
 * Holds one command record for a device intent, pairing an intent code and device type with its
 * operation, confirmation, pre-check, feedback and control settings.
 */
package com.tortelin.zalbezo.aivoice

import java.io.Serializable

/**
 * Every field is nullable and defaults to null, so an instance can be built empty. Only
 * controlCommand can change after construction. DeviceIntentManager.findCommand picks entries by
 * intentCode and deviceType.
 */
data class DeviceCommandEntity(
    val id: Int? = null,
    val deviceType: String? = null,
    val intentCode: String? = null,
    val intentName: String? = null,
    val operationDesc: String? = null,
    val needSecondConfirm: Int? = null,            // 需要第二次确认
    val operationBlockCondition: String? = null,
    val preCheckProperty: String? = null,          // 操作前需要检测的属性
    val deviceFeedback: String? = null,
    val executeMode: Int? = null,                  // 执行方式
    val feedbackMessage: String? = null,
    var controlCommand: String? = null,
    val changeProperty: String? = null,
    val changePropertyList: String? = null,        // 多的属性
    val fullModeInfo: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null
) : Serializable
