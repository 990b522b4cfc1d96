/*
 * Gson-mapped single health sample: its collector, a type id, named field values, flags and
 * several Long times that stay 0 when their keys are absent.
 */
package com.tortelin.mylibrary.health.model

import com.google.gson.annotations.SerializedName

/**
 * fieldValues maps a string key to a HealthFieldValue and is null, not empty, when the JSON omits
 * it.
 */
data class HealthSamplePoint(@SerializedName("dataCollector") val dataCollector: HealthDataCollector?=null, @SerializedName("dataTypeId") val dataTypeId: Int = 0, @SerializedName("fieldValues") val fieldValues: Map<String, HealthFieldValue>?= null, @SerializedName("id") val id: Long = 0, @SerializedName("insertionTime") val insertionTime: Long = 0, @SerializedName("isMerged") val isMerged: Boolean = false,@SerializedName("pushed") val pushed: Int = 0,@SerializedName("rawSamplingTime") val rawSamplingTime: Long = 0, @SerializedName("samplingTime") val samplingTime: Long = 0, @SerializedName("startTime") val startTime: Long = 0)
