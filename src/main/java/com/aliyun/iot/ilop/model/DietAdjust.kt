/*
 * Holds five optional text fields, each bound by Gson to a JSON key with the same name.
 */
package com.aliyun.iot.ilop.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Nested under the diet_adjust key of DietSuggest, and every field defaults to null.
 */
data class DietAdjust(
    @SerializedName("staple") val staple: String? = null,
    @SerializedName("protein") val protein: String? = null,
    @SerializedName("vegetable") val vegetable: String? = null,
    @SerializedName("drink") val drink: String? = null,
    @SerializedName("cook") val cook: String? = null
) : Serializable
