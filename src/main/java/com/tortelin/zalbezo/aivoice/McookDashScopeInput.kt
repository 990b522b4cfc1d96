/*
 * Prompt text plus an optional list of strings sent as image_list.
 */
package com.tortelin.zalbezo.aivoice

import com.google.gson.annotations.SerializedName

data class McookDashScopeInput(
    @SerializedName("prompt") val prompt: String,
    @SerializedName("image_list") val imageList: List<String>? = null
)
