/*
 * Contract through which scanners report discovered devices.
 */
package com.mimemex.iot.device.scanner

import com.mimemex.iot.data.entity.ScanCommonDevice

interface ScanDeviceCallback {
    fun <T : ScanCommonDevice> discoverDevice(devices:List<T>)
    fun scanFinish()
}
