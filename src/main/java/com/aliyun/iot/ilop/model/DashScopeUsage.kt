/*
 * Holds token counts that Gson reads from snake_case JSON keys.
 */
package com.aliyun.iot.ilop.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each count defaults to 0 when it is not passed to the constructor.
 */
data class DashScopeUsage(
    @SerializedName("input_tokens") val inputTokens: Int = 0,
    @SerializedName("output_tokens") val outputTokens: Int = 0,
    @SerializedName("total_tokens") val totalTokens: Int = 0
) : Serializable
