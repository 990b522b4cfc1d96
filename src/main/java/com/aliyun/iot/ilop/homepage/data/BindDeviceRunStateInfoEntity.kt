/*
 * Holds one bound device's display and run-state fields for the home page, plus an optional
 * HxrDeviceInfoEntity that can be set after construction.
 */
package com.aliyun.iot.ilop.homepage.data

import com.aliyun.iot.ilop.model.HxrDeviceInfoEntity

/**
 * As a data class, equals and hashCode include the mutable hxrDeviceInfo, so setting it changes
 * both.
 */
data class BindDeviceRunStateInfoEntity(
        val productKey:String, //产品key
        val iotId:String,//设备id
        val productName:String,//设备名字
        val productImg:String,//产品的图片
        val showState:String,//显示的状态
        val isOnline:Boolean,//设备是否在线
        val isSmartDevice:Boolean,//是否是智能设备
        val snCode:String,//设备的SN码
        val category:String,//设备的类别
        val productType:String,//产品型号
        var hxrDeviceInfo: HxrDeviceInfoEntity? = null
)
