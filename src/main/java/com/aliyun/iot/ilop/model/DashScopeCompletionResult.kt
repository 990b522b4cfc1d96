/*
 * Gson-mapped response holding the request id, output and usage, each null when absent from the
 * JSON.
 */
package com.aliyun.iot.ilop.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DashScopeCompletionResult(
    @SerializedName("request_id")
    val requestId: String? = null,

    @SerializedName("output")
    val output: DashScopeOutput? = null,

    @SerializedName("usage")
    val usage: DashScopeUsage? = null
) : Serializable
