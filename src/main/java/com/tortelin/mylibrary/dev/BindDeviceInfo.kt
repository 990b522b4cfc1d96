/*
 * Mutable holder for two nullable info beans, three required strings, and nullable JSON
 * parameters, kept as a String-keyed map or a single JsonObject.
 */
package com.tortelin.mylibrary.dev

import com.google.gson.JsonObject

import java.util.HashMap

data class BindDeviceInfo(
    var deviceInfo: DeviceInfoBean?,
    var marsDeviceInfo: MarsDeviceInfoBean?,
    var productKey: String,
    var iotId: String,
    var deviceMac: String,
    var params: HashMap<String, JsonObject>?,
    var jsonParams: JsonObject?
)
