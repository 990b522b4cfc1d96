/*
 * Response output with the session id, generated text and finish reason, each nullable when the
 * JSON omits it.
 */
package com.aliyun.iot.ilop.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DashScopeOutput(
    @SerializedName("session_id")
    val sessionId: String? = null,

    @SerializedName("text")
    val text: String? = null,

    @SerializedName("finish_reason")
    val finishReason: String? = null
) : Serializable
