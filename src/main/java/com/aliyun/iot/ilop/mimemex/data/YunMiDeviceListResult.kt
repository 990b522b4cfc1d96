/*
 * Gson reads the JSON key "list" into devices, which defaults to an empty list.
 */
package com.aliyun.iot.ilop.mimemex.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class YunMiDeviceListResult(
    @SerializedName("list") val devices: List<YunMiDeviceEntity> = emptyList()
) : Serializable
