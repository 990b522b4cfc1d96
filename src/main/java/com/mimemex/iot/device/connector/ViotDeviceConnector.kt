/*
 * Drives provisioning of one scanned VIoT device at a time: connectDevice picks a BLE, AP or mesh
 * connection from the device's connect type, attaches the inherited connectDeviceCallback and
 * starts it, while specialConnect always takes the AP path. Only one deviceConnection is kept, so
 * each connect releases the previous one first. wifiInfo, wiFiExtraInfos and, for mesh devices,
 * meshInfo are public state that the caller sets before connecting, because they are handed to the
 * connection when it is created. stopConfigure clears the Wi-Fi fields but leaves meshInfo as it
 * is.
 */
package com.mimemex.iot.device.connector

import android.content.Context

import com.mimemex.iot.bean.VModel
import com.mimemex.iot.bluetooth.sub.mesh.entity.MeshInfo
import com.mimemex.iot.data.entity.ConfigDeviceInfo
import com.mimemex.iot.data.entity.ScanCommonDevice
import com.mimemex.iot.data.entity.WiFiExtraInfo
import com.mimemex.iot.data.entity.WiFiInfo
import com.mimemex.iot.data.enums.ChannelType
import com.mimemex.iot.data.enums.ConfigDeviceStatus
import com.mimemex.iot.data.enums.ConnectType
import com.mimemex.iot.utils.VLog

class ViotDeviceConnector(val context: Context, private val vModels: Map<String, VModel>) :
    BaseDeviceConnector<ScanCommonDevice>() {

    /**
     * Collects the devices from initData whose connect type is OTHER.
     */
    private val bleFastDevices = mutableListOf<ScanCommonDevice>()
    var wifiInfo: WiFiInfo? = null
    var wiFiExtraInfos: List<WiFiExtraInfo>? = null
    var meshInfo: MeshInfo.ResultBean.DeviceMeshConfigsBean? = null

    /**
     * Returns true only when a connection was created and started. A status of FAIL or SUCCESS
     * returns false without changing the status, and a channel other than VIOT_NEW or VIOT_OLD is
     * marked FAIL before returning false.
     */
    override fun connectDevice(configInfo: ConfigDeviceInfo<ScanCommonDevice>): Boolean {
        // Released before any check, so even a rejected call ends the previous connection.
        deviceConnection?.release()
        if (configInfo.status == ConfigDeviceStatus.FAIL || configInfo.status == ConfigDeviceStatus.SUCCESS) {
            return false
        }
        val device = configInfo.commonDevice
        if (device.channelType != ChannelType.VIOT_NEW
            && device.channelType != ChannelType.VIOT_OLD
        ) {
            configInfo.status = ConfigDeviceStatus.FAIL
            return false
        }

        when (device.connectType) {
            ConnectType.WIFI_BLE,
            ConnectType.BLE,
            ConnectType.OTHER -> {
                deviceConnection =
                    ViotBleDeviceConnection.createConnection(context, wifiInfo, wiFiExtraInfos)
            }

            ConnectType.AP,
            ConnectType.WIFI_AP -> {
                deviceConnection =
                    ViotApDeviceConnection.createConnection(context, wifiInfo, wiFiExtraInfos)
            }

            // An AP_BLE device goes over BLE when it has a mesh BLE record, otherwise over AP when
            // it has a VIoT Wi-Fi record; with neither, false is returned and the status stays
            // unchanged.
            ConnectType.AP_BLE -> {
                if (device.meshBleDevice != null) {
                    deviceConnection =
                        ViotBleDeviceConnection.createConnection(context, wifiInfo, wiFiExtraInfos)
                } else if (device.vIoTWifiDevice != null) {
                    deviceConnection =
                        ViotApDeviceConnection.createConnection(context, wifiInfo, wiFiExtraInfos)
                } else {
                    return false
                }
            }

            ConnectType.MESH_BLE -> {
                // The caller must set meshInfo before connecting a mesh device; without it no
                // connection is created and false is returned.
                if (meshInfo == null) {
                    VLog.e(TAG, "meshInfo null")
                    return false
                }
                deviceConnection = ViotMeshDeviceConnection(context, vModels, meshInfo!!)
            }

            else -> {
                return false
            }
        }

        // Results of the new connection reach the inherited callback, which the base class
        // handles.
        deviceConnection?.setConnectListener(connectDeviceCallback)
        deviceConnection?.connectDevice(device)
        return true
    }

    override fun initData(devices: List<ScanCommonDevice>) {
        devices.forEach {
            configInfoList.add(ConfigDeviceInfo(it, ConfigDeviceStatus.NONE, 0, -1, ""))
            if (it.connectType == ConnectType.OTHER) {
                bleFastDevices.add(it)
            }
        }
    }

    /**
     * Always builds an AP connection, whatever the device's connect type, and skips
     * connectDevice's status and channel checks.
     */
    override fun specialConnect(configInfo: ConfigDeviceInfo<ScanCommonDevice>) {
        deviceConnection?.release()
        val device = configInfo.commonDevice
        deviceConnection =
            ViotApDeviceConnection.createConnection(context, wifiInfo, wiFiExtraInfos)
        deviceConnection?.setConnectListener(connectDeviceCallback)
        deviceConnection?.connectDevice(device)
    }

    override fun stopConfigure() {
        super.stopConfigure()
        // Wi-Fi credentials are dropped when configuring stops; meshInfo stays set for later mesh
        // connects.
        wifiInfo = null
        wiFiExtraInfos = null
    }

}
