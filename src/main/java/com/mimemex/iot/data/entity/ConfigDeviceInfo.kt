/*
 * Parcelable wrapper pairing a scanned device with its mutable configuration status, progress,
 * error code and message.
 */
package com.mimemex.iot.data.entity

import android.os.Parcelable
import com.mimemex.iot.data.enums.ConfigDeviceStatus
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ConfigDeviceInfo<T : ScanCommonDevice>(
    val commonDevice: T,
    var status: ConfigDeviceStatus = ConfigDeviceStatus.NONE,
    var progress: Int = 0,
    var errorCode: Int = -1,
    var msg: String = "",
) : Parcelable
