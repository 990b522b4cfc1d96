/*
 * Response wrapper whose output is null when JSON omits it.
 */
package com.tortelin.zalbezo.aivoice

import com.google.gson.annotations.SerializedName

data class McookDashScopeResult(
    @SerializedName("output") val output: McookDashScopeOutput? = null
)
