/*
 * Contract for scanning devices of type T and reporting finds to a ScanDeviceCallback, where
 * startScan defaults scanAp to true.
 */
package com.mimemex.iot.api

import com.mimemex.iot.data.entity.ScanCommonDevice
import com.mimemex.iot.device.scanner.ScanDeviceCallback

/**
 * description: 设备扫描
 */
interface IScanner<T : ScanCommonDevice?> {

    fun startScan(scanAp:Boolean = true)

    fun stopScan()

    fun setDiscoverListener(listener: ScanDeviceCallback)

    fun release()

}
