package com.aliyun.iot.ilop.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 每日三样定量建议
 */
data class DailyFoodRatio(
    // 碳水化合物比例(%)
    @SerializedName("carbohydrate_pct")
    val carbohydratePct: Int = 0,

    // 蛋白质比例(%)
    @SerializedName("protein_pct")
    val proteinPct: Int = 0,

    // 脂肪比例(%)
    @SerializedName("fat_pct")
    val fatPct: Int = 0,

    // 比例建议
    @SerializedName("ratio_desc")
    val ratioDesc: String? = null
) : Serializable
