package com.mimemex.iot.data.enums

/**
 *
 * Function: 埋点 CONNECT 配网 SCAN扫描
 *
 **/
enum class DeviceEventTrackingType(val type: String) {
    /**
     * type holds the tracking key; it is the constant name in lowercase.
     */
    CONNECT("connect"),
    SCAN("scan")
}
