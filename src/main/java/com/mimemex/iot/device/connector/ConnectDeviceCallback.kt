package com.mimemex.iot.device.connector

import com.mimemex.iot.data.entity.ConfigDeviceInfo
import com.mimemex.iot.data.entity.ScanCommonDevice

/**
 * @Desc：设备连接行为相关回调
 */
interface ConnectDeviceCallback<T : ScanCommonDevice> {

    /**
     * 配置回调
     * @param progress 配置进度
     * @param configInfoList 配置中的设备信息
     */
    fun configDevice(progress: Int, configInfoList: List<ConfigDeviceInfo<T>>)
}
