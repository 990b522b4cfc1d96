/*
 * Serializable pair of an SSID and its changeable password.
 */
package com.mimemex.iot.data.entity

import java.io.Serializable

data class WiFiInfo(val ssid: String, var pwd: String):Serializable
