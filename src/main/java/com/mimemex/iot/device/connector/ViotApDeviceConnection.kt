/*
 * Configures a scanned device onto Wi-Fi in AP mode. It hands the device, the current user id and
 * the Wi-Fi credentials to a ViotWifiManager, then turns that manager's progress callbacks into
 * status updates on the shared configInfo. Both the config listener and connectTimeout route
 * through callDeviceConfigure, which updates configInfo and forwards it to connectDeviceCallback.
 * A failed or finished result stops the manager's config run.
 */
package com.mimemex.iot.device.connector

import android.content.Context

import com.mimemex.iot.api.ViotSDK
import com.mimemex.iot.data.entity.ScanCommonDevice
import com.mimemex.iot.data.entity.WiFiExtraInfo
import com.mimemex.iot.data.entity.WiFiInfo
import com.mimemex.iot.data.enums.ConfigDeviceStatus
import com.mimemex.iot.data.enums.DeviceEventType
import com.mimemex.iot.data.enums.DeviceNetworkType
import com.mimemex.iot.device.report.ConfigDeviceEventReport
import com.mimemex.iot.inter.ViotSDKErrorCode
import com.mimemex.iot.utils.DeviceConnectError
import com.mimemex.iot.utils.MParamsUtils
import com.mimemex.iot.utils.VLog
import com.mimemex.iot.wifi.ViotWifiManager
import com.mimemex.iot.wifi.inter.IVIotWifiManager

/**
 * Ap连接设备
 */
class ViotApDeviceConnection(context: Context) :
    BaseDeviceConnection<ScanCommonDevice>(context) {
    private var iotWifiManager: IVIotWifiManager = ViotWifiManager(context)
    private var configListener: IVIotWifiManager.ConfigListener? = null

    init {
        // Any non-success code is forced to FAIL with progress 100, so the connect event still
        // gets reported. Success counts only when a successful step reaches 100, and that is when
        // the device id is stored. Intermediate steps keep status NONE.
        configListener = IVIotWifiManager.ConfigListener { errCode, step, connectError, did ->
            var connectStep = step
            VLog.e(
                TAG,
                "apConfig , code=" + errCode + ", progress=" + connectStep + ", errorCode=" + connectError + ", did=" + did
            )
            var configDeviceStatus: ConfigDeviceStatus = ConfigDeviceStatus.NONE
            if (errCode != ViotSDKErrorCode.VIOT_CODE_SUCCESS) {
                configDeviceStatus = ConfigDeviceStatus.FAIL
                connectStep = 100
            } else if (connectStep == 100) {
                configDeviceStatus = ConfigDeviceStatus.SUCCESS
                configInfo.commonDevice.did = did
            }
            callDeviceConfigure(configDeviceStatus, connectStep, connectError, "")
            // Either terminal status ends the config run, while NONE leaves it running.
            if (configDeviceStatus == ConfigDeviceStatus.FAIL || configDeviceStatus == ConfigDeviceStatus.SUCCESS) {
                stopConnectDevice()
            }
        }
    }


    private fun callDeviceConfigure(
        status: ConfigDeviceStatus,
        progress: Int,
        errCode: Int,
        msg: String
    ) {
        // Only terminal progress reports an event. The success flag comes from status, so FAIL at
        // 100 reports false.
        if (progress == 100) {//上报连接设备事件
            ConfigDeviceEventReport.instance.addConnectEvent(
                DeviceEventType.CommonEvent.APP_CONNECT_RESULT.type,
                DeviceNetworkType.AP,
                MParamsUtils.createDeviceEventParams(
                    status == ConfigDeviceStatus.SUCCESS,
                    "errCode=$errCode"
                ).json
            )
        }

        // This is the same object as configInfo, not a copy, so these writes change the shared
        // state that the callback then receives in a one-element list.
        val connectDevice = configInfo
        connectDevice.status = status
        connectDevice.progress = progress
        connectDevice.errorCode = errCode
        connectDevice.msg = msg
        connectDeviceCallback?.configDevice(progress, arrayListOf(configInfo))
    }

    /**
     * A timeout is reported as a terminal failure with progress 100 and an error code built from 1
     * and 108.
     */
    override fun connectTimeout() {
        callDeviceConfigure(
            ConfigDeviceStatus.FAIL, 100,
            DeviceConnectError.genErrorCode(
                1,
                108
            ), ""
        )
    }

    override fun startConnect() {
        val viotWiFiDevice = scanCommonDevice.vIoTWifiDevice
        val userId = ViotSDK.getInstance().mimemexUser.userId
        // A null wifiInfo falls back to empty credentials instead of aborting.
        val ssid = this.wifiInfo?.ssid ?: ""
        val pwd = this.wifiInfo?.pwd ?: ""
        iotWifiManager.startConfig(viotWiFiDevice, userId, ssid, pwd, configListener)
    }

    override fun stopConnectDevice() {
        iotWifiManager.stopConfig()
    }

    companion object {
        private const val TAG = "ViotApDeviceConnection"
        fun createConnection(
            context: Context,
            wiFiInfo: WiFiInfo?,
            wiFiExtraInfos: List<WiFiExtraInfo>?
        ): ViotApDeviceConnection {
            val connection = ViotApDeviceConnection(context)
            connection.wifiInfo = wiFiInfo
            // Null extras leave wiFiExtras untouched.
            if (wiFiExtraInfos != null) {
                connection.wiFiExtras.addAll(wiFiExtraInfos)
            }
            return connection
        }
    }
}
