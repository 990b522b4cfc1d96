/*
 * Holds one intent record whose informal phrase DeviceIntentManager.match compares with spoken
 * text to yield its intent code.
 */
package com.tortelin.zalbezo.aivoice

import java.io.Serializable

data class DeviceIntentEntity(
    val id: Int? = null,
    val deviceCategory: String? = null,
    val intentCode: String? = null,
    val intentName: String? = null,
    val informalExpression: String? = null // 非正式表达
) : Serializable
