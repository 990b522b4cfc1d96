/*
 * Serializable name-and-description pair that compares by both fields.
 */
package com.aliyun.iot.ilop.horizontal_page.model

import java.io.Serializable

data class QuickSpeechEntity(val name: String, val describe: String): Serializable
