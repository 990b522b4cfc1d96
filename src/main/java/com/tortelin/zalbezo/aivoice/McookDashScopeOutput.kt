/*
 * Holds the text field; null when the JSON omits it.
 */
package com.tortelin.zalbezo.aivoice

import com.google.gson.annotations.SerializedName

data class McookDashScopeOutput(
    @SerializedName("text") val text: String? = null
)
