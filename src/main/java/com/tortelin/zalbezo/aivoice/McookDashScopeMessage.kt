/*
 * One message pairing a role string with its content text.
 */
package com.tortelin.zalbezo.aivoice

import com.google.gson.annotations.SerializedName

data class McookDashScopeMessage(
    @SerializedName("role") val role: String,
    @SerializedName("content") val content: String
)
