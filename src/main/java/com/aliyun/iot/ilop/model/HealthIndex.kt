/*
 * Holds one indicator entry in which name, range, value and trend are all kept as strings.
 */
package com.aliyun.iot.ilop.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Used as the element type of Disease.indexList; numeric comparison needs parsing first.
 */
data class HealthIndex(
    @SerializedName("index_name") val indexName: String? = null,
    @SerializedName("normal_range") val normalRange: String? = null,
    @SerializedName("value") val value: String? = null,
    @SerializedName("trend") val trend: String? = null
) : Serializable
