/*
 * Holds the Bluetooth, Wi-Fi and binding results of one pairing attempt with their error messages,
 * each field mutable and defaulting to empty or false.
 */
package com.aliyun.iot.ilop.ble

import com.alibaba.fastjson.JSON

import java.io.Serializable

data class BleLogInfoItem(
    var deviceType: String = "",//设备型号
    var bleInfo: String = "",//蓝牙名称或广播id
    var bleConnectResult: Boolean = false,//蓝牙连接结果
    var deviceProductType: String = "",//设备品类
    var bleConnectErrorMsg: String = "",//蓝牙连接错误信息
    var wifiInfo: String = "",//wifi名称或mac地址
    var wifiConnectResult: Boolean = false,//wifi设备连接结果
    var wifiConnectErrorMsg: String = "",//wifi连接错误信息
    var bindResult: Boolean = false,//绑定结果
    var bindErrorMsg: String = ""//绑定错误信息
) : Serializable {
    /**
     * Logging an item prints its fastjson JSON form instead of the default data-class text.
     */
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
