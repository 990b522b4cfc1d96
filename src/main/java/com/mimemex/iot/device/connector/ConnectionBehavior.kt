/*
 * Contract for one device's connection; connectDevice defaults to 3 retries and an interval of 3,
 * and getData returns the device being worked on.
 */
package com.mimemex.iot.device.connector

import com.mimemex.iot.data.entity.ScanCommonDevice

/**
 * @Desc： 设备连接配置相关操作
 */
interface ConnectionBehavior<T : ScanCommonDevice> : IConnectionState {

    /**
     * 设备连接
     */
    fun connectDevice(device: T, connectRetryCount: Int = 3, retryInterval: Int = 3)

    /**
     * 停止连接
     */
    fun stopConnectDevice()

    /**
     * 释放资源
     */
    fun release()

    fun getData(): T

    /**
     * 设置连接监听
     */
    fun setConnectListener(callback: ConnectDeviceCallback<T>)
}
