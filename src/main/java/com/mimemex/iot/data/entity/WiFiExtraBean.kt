/*
 * Holds a list of WiFiExtraInfo entries as one object.
 */
package com.mimemex.iot.data.entity

data class WiFiExtraBean(val wifiExtraInfo:List<WiFiExtraInfo>)
