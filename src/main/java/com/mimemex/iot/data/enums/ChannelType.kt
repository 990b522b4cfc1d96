/*
 * Device channels, each with a numeric code and a display label; Parcelable so a constant can
 * travel in Android intents and bundles.
 */
package com.mimemex.iot.data.enums

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
enum class ChannelType constructor(var type: Int, var desc: String) : Parcelable {
    VIOT_NEW(0, "VIoT"),
    MIOT_PROFLIE(1, "小米PROFLIE"),
    WULIAW(2, "南京物联"),
    EBEE(3, "飞比"),
    HUIYAN(4, "慧眼"),
    MIOT_SPEC(5, "小米SPEC"),
    /**
     * Shares its label with VIOT_NEW, so only the numeric code tells the two apart.
     */
    VIOT_OLD(6, "VIoT"),
    JD(11, "京东"),
    QIH00(12, "360");

    companion object {
        @JvmStatic
        fun getChannelType(type: Int): ChannelType? {
            for (channelType in values()) {
                if (type == channelType.type) {
                    return channelType
                }
            }
            return null
        }
    }

}
