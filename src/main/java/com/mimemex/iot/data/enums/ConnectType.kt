/*
 * Pairing or connection methods, each with a numeric code and a description; getConnectType turns
 * a stored code back into its constant.
 */
package com.mimemex.iot.data.enums

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
enum class ConnectType private constructor(
    var type: Int,
    var desc: String
) : Parcelable {
    AP(1, "AP"),
    BLE(2, "BLE"),
    WIFI_BLE(3, "WiFi Ble"),//ble配网或者wifi连接
    SCAN_QR_CODE(4, "扫设备二维码配网"),
    OTHER(5, "其他，如阿里门锁、摄像头扫二维码配网、蓝牙快连等"),
    GATEWAY(11, "物联设备网关"),
    ZIGBEE(12, "物联设备Zigbee"),
    MESH_BLE(13, "mesh子设备"),
    AP_BLE(15, "WiFi AP+BLE配网"),
    WIFI_AP(17, "阿里云专用，如门锁 Master 3Max");
    companion object {
        @JvmStatic
        fun getConnectType(type: Int): ConnectType? {
            for (ct in values()) {
                if (type == ct.type) {
                    return ct
                }
            }
            // Codes are not consecutive (there is no 6 to 10, 14 or 16), so any of those gives
            // null.
            return null
        }
    }

}
