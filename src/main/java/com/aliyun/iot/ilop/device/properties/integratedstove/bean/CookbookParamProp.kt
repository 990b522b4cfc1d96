/*
 * Serializable set of cookbook parameters, where Gson's SerializedName maps each Kotlin field to a
 * capitalized JSON key such as FanTime or Temp.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CookbookParamProp : Serializable {
    @SerializedName("FanTime")
    var fanTime = 0

    @SerializedName("Mode")
    var mode = 0

    @SerializedName("Paused")
    var paused = 0

    @SerializedName("SteamTime")
    var steamTime = 0

    @SerializedName("Temp")
    var temp = 0

    @SerializedName("Timer")
    var timer = 0

    @SerializedName("Valid")
    var valid = 0

    @SerializedName("WaterTime")
    var waterTime = 0

    /**
     * This is the only text field; every other field is an Int that defaults to 0.
     */
    @SerializedName("RemindText")
    var remindText = ""

}
