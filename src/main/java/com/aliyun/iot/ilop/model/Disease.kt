/*
 * Holds one disease entry: name, diet target and tips text, plus HealthIndex items from
 * index_list.
 */
package com.aliyun.iot.ilop.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * indexList may be null, so check it before iterating.
 */
data class Disease(
    @SerializedName("disease_name") val diseaseName: String? = null,
    @SerializedName("index_list") val indexList: List<HealthIndex>? = null,
    @SerializedName("diet_target") val dietTarget: String? = null,
    @SerializedName("daily_tips") val dailyTips: String? = null
) : Serializable
