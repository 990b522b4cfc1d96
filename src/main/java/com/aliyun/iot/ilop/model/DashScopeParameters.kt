/*
 * Holds two optional request settings that Gson maps to snake_case JSON keys.
 */
package com.aliyun.iot.ilop.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Both fields default to null, so either can be left unset.
 */
data class DashScopeParameters(
    @SerializedName("result_format") val resultFormat: String? = null,
    @SerializedName("incremental_output") val incrementalOutput: Boolean? = null
) : Serializable
