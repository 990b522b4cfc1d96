/*
 * Speech-analysis reply; the recipe and fast-mode payloads are nullable, so readers must check
 * them before use.
 */
package com.aliyun.iot.ilop.horizontal_page.model

import java.io.Serializable

class SpeechAnalyzeResultEntity(
    val code: Int,
    val message: String,
    val intent: String,
    val key: String,
    val value: String,
    val session_id: String,
    val menuParameterRespDTO: DeviceCookMenu?,
    val fastModeDTO : FastModeEntity?
): Serializable {
}
