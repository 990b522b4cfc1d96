/*
 * Serializable request payload pairing query text with terminal, session and device-type
 * identifiers.
 */
package com.aliyun.iot.ilop.horizontal_page.model

import java.io.Serializable

data class SpeechRequestBody(
    val terminal_id: String,
    val session_id: String,
    val query: String,
    val deviceType: String
) : Serializable
