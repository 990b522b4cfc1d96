/*
 * Contract for a connector that configures a list of scanned devices, reports to an
 * IConfigListener and exposes connection state.
 */
package com.mimemex.iot.api

import com.mimemex.iot.data.entity.ScanCommonDevice
import com.mimemex.iot.device.connector.IConnectionState

/**
 * description: 设备连接
 */
interface IConnector<T:ScanCommonDevice?> : IConnectionState {

    fun startConfigure(devices:List<T>)

    fun stopConfigure()

    fun setConfigListener(listener: IConfigListener)

}
