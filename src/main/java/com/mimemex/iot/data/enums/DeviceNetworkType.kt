/*
 * Network kinds used as tracking labels; getType classifies a scanned device.
 */
package com.mimemex.iot.data.enums

import com.mimemex.iot.data.entity.ScanCommonDevice

/**
 * 设备类型的总结，用于埋点
 */
enum class DeviceNetworkType(val type: String) {
    /**
     * 普通蓝牙
     */
    BLE("BLE"),

    /**
     * wifi
     */
    AP("AP"),

    /**
     * 蓝牙MESH
     */
    BLE_MESH("BleMesh");

}

fun getType(device: ScanCommonDevice): DeviceNetworkType {
    return when {
        // A device with Wi-Fi data counts as AP even when its connect type is MESH_BLE.
        device.vIoTWifiDevice != null -> DeviceNetworkType.AP//优先使用wifi
        device.connectType == ConnectType.MESH_BLE -> DeviceNetworkType.BLE_MESH
        else -> DeviceNetworkType.BLE
    }
}
