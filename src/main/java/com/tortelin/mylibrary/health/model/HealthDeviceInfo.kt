/*
 * Gson-mapped description of the device a health reading came from, with each JSON key bound by
 * @SerializedName.
 */
package com.tortelin.mylibrary.health.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so JSON with absent keys leaves 0, false or null here.
 */
data class HealthDeviceInfo(@SerializedName("deviceType") val deviceType: Int=0, @SerializedName("isFromBleDevice") val isFromBleDevice: Boolean = false, @SerializedName("manufacturer") val manufacturer: String?= null, @SerializedName("modelName") val modelName: String?= null, @SerializedName("platformType") val platformType: Int = 0, @SerializedName("uuid") val uuid: String?= null)
