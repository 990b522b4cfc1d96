/*
 * Gson-mapped request body carrying an input prompt, with an optional parameters object and an
 * optional message list.
 */
package com.tortelin.zalbezo.aivoice

import com.google.gson.annotations.SerializedName

data class McookDashScopeBody(
    @SerializedName("input") val input: McookDashScopeInput,
    @SerializedName("parameters") val parameters: McookDashScopeParameters? = null,
    @SerializedName("messages") val messages: List<McookDashScopeMessage>? = null
)
