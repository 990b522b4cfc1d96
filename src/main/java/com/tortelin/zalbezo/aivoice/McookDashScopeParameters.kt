/*
 * Optional incremental_output flag; left null unless a caller sets it.
 */
package com.tortelin.zalbezo.aivoice

import com.google.gson.annotations.SerializedName

data class McookDashScopeParameters(
    @SerializedName("incremental_output") val incrementalOutput: Boolean? = null
)
