/*
 * Gson-mapped batch pairing one collector with its list of sample points.
 */
package com.tortelin.mylibrary.health.model

import com.google.gson.annotations.SerializedName

/**
 * samplePointsList stays null rather than empty if the key is missing.
 */
data class HealthSampleSet(@SerializedName("dataCollector") val dataCollector: HealthDataCollector?=null, @SerializedName("samplePointsList") val samplePointsList: List<HealthSamplePoint>?=null)
