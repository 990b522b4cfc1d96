/*
 * Holds a parsed health report, with each property read by Gson from the snake_case key in its
 * annotation.
 */
package com.aliyun.iot.ilop.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All properties default to null, so absent keys stay null.
 */
data class HealthReportParseResult(
    @SerializedName("summary_desc")
    val summaryDesc: String? = null,
    @SerializedName("disease_list")
    val diseaseList: List<Disease>? = null,
    @SerializedName("diet_suggest")
    val dietSuggest: DietSuggest? = null,
    @SerializedName("birthday") val birthday: String? = null,
    @SerializedName("weight") val weight: Int? = null,
    @SerializedName("height") val height: Int? = null,
    @SerializedName("lable") val lable: List<String>? = null
) : Serializable
