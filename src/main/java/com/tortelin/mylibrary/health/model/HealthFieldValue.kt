/*
 * Gson-mapped value of one field, with numeric and map payload slots, a format code and a hasSet
 * flag.
 */
package com.tortelin.mylibrary.health.model

import com.google.gson.annotations.SerializedName

/**
 * floatValue is typed Double; under Gson's defaults, numbers inside mapValue also arrive as
 * Double.
 */
data class HealthFieldValue(@SerializedName("doubleValue") val doubleValue: Double = 0.0,@SerializedName("floatValue") val floatValue: Double = 0.0, @SerializedName("format") val format: Int = 0, @SerializedName("hasSet") val hasSet: Boolean = false, @SerializedName("mapValue") val mapValue: Map<String,Any>?= null)
