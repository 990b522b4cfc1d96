/*
 * Gson-mapped model of one data collector record, which nests a HealthDataType and a
 * HealthDeviceInfo.
 */
package com.tortelin.mylibrary.health.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and Gson keeps these
 * defaults for any key missing from the JSON.
 */
data class HealthDataCollector(
    @SerializedName("dataCollectorName")
    val dataCollectorName: String? = null,

    @SerializedName("dataGenerateType")
    val dataGenerateType: Int = 0,

    @SerializedName("dataStreamId")
    val dataStreamId: String? = null,

    @SerializedName("dataStreamName")
    val dataStreamName: String? = null,

    @SerializedName("dataType")
    val dataType: HealthDataType? = null,

    @SerializedName("deviceInfo")
    val deviceInfo: HealthDeviceInfo? = null,

    @SerializedName("isLocalized")
    val isLocalized: Boolean = false,

    @SerializedName("packageName")
    val packageName: String? = null
)
