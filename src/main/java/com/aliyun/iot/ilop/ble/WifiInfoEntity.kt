/*
 * Serializable Wi-Fi network record (SSID, level, frequency) whose toString gives its fastjson
 * JSON form.
 */
package com.aliyun.iot.ilop.ble

import com.alibaba.fastjson.JSON
import java.io.Serializable

data class WifiInfoEntity(
    var ssid: String = "",
    var level: Int = 0,
    var frequency: Int = 0
) : Serializable {
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
