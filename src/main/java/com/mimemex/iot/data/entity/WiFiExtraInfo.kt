/*
 * Describes one Wi-Fi entry by BSSID, with sec, chan, band and rssi defaulting to -1, -1, -1 and
 * -127; equality ignores every field but the BSSID.
 */
package com.mimemex.iot.data.entity

import java.io.Serializable

data class WiFiExtraInfo(
    val bssid: String = "",
    val sec: Int? = -1,
    val chan: Int? = -1,
    val band: Int? = -1,
    val rssi: Int? = -127
) : Serializable {

    // Entries are identified by their BSSID, ignoring case
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return bssid.equals((other as? WiFiExtraInfo)?.bssid, true)
    }

    override fun hashCode(): Int {
        // Lowercasing matches equals, so entries differing only in BSSID case hash alike and
        // collapse in sets.
        return bssid.lowercase().hashCode()
    }

    override fun toString(): String {
        return "WiFiExtraInfo(bssid=$bssid, sec=$sec, chan=$chan, band=$band, rssi=$rssi)"
    }
}
