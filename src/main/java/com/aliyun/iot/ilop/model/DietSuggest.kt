/*
 * Combines optional text fields with nested DietAdjust and DailyFoodRatio objects read from
 * snake_case keys.
 */
package com.aliyun.iot.ilop.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every member, nested ones included, may be null.
 */
data class DietSuggest(
    @SerializedName("core_target") val coreTarget: String? = null,
    @SerializedName("diet_adjust") val dietAdjust: DietAdjust? = null,
    @SerializedName("avoid_food") val avoidFood: String? = null,
    @SerializedName("daily_food_ratio") val dailyFoodRatio: DailyFoodRatio? = null
) : Serializable
