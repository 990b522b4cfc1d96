/*
 * Event tracking record for a device; identifiers are required, while optional fields default to
 * empty strings or zero.
 */
package com.mimemex.iot.data.entity

data class DeviceEventBean(
    val clientId: String,
    val eventTrackingType: String,
    val eventId: String,
    var eventType: String? = "",
    var networkType: String? = "",
    var model: String? ="",
    var pid: Long? = 0,
    var mac: String? = "",
    var did: Long? = 0,
    var eventParams: String? = "",
    var generateTime: Long = 0,
)
