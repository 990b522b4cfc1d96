/*
 * Provisions one primary BLE device, plus any extra devices in bleFastDevices, with Wi-Fi settings
 * over Blufi, then confirms each device through cloud topology queries. The flow is startConnect,
 * then connectBle, whose progress callback goes to onBleProgressGet. That method either fails,
 * keeps reporting progress, succeeds, or hands off to queryDeviceTopo for polling once the
 * Bluetooth stage ends. Every status change goes through callDeviceConfigure, which stamps the
 * same status on all entries of configInfoList before notifying the callback. stopConnectDevice
 * ends polling and closes the Blufi client and the SDK Bluetooth manager.
 */
package com.mimemex.iot.device.connector

import android.content.Context
import blufi.espressif.params.BlufiConfigureParams
import com.mimemex.baselib.extend.disposeSafely
import com.mimemex.baselib.manager.VIotConfigManager
import com.mimemex.iot.action.EspActionDeviceConfigure2
import com.mimemex.iot.api.ViotSDK
import com.mimemex.iot.bean.VTopo
import com.mimemex.iot.data.entity.ConfigDeviceInfo
import com.mimemex.iot.data.entity.ScanCommonDevice
import com.mimemex.iot.data.entity.WiFiExtraInfo
import com.mimemex.iot.data.entity.WiFiInfo
import com.mimemex.iot.data.enums.ConfigDeviceStatus
import com.mimemex.iot.data.enums.DeviceEventType
import com.mimemex.iot.data.enums.DeviceNetworkType
import com.mimemex.iot.device.report.ConfigDeviceEventReport
import com.mimemex.iot.http.ViotApi
import com.mimemex.iot.retrofit.response.ResponseTransformer
import com.mimemex.iot.retrofit.schedules.SchedulerProvider
import com.mimemex.iot.utils.DeviceConnectError
import com.mimemex.iot.utils.MParamsUtils
import com.mimemex.iot.utils.ScanUtils
import com.mimemex.iot.utils.VLog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import iot.espressif.esp32.model.device.ble.MeshBleDevice
import iot.espressif.esp32.model.device.ble.MeshBlufiClient
import java.util.Locale
import java.util.concurrent.TimeUnit

class ViotBleDeviceConnection(context: Context) : BaseDeviceConnection<ScanCommonDevice>(context) {

    companion object {
        private const val MAC_REPLACE_FLAG = ":"
        /**
         * Builds a connection with the target network and optional extra network entries; a null
         * extras list leaves wiFiExtras untouched.
         */
        fun createConnection(
            context: Context,
            wiFiInfo: WiFiInfo?,
            wiFiExtraInfos: List<WiFiExtraInfo>?
        ): ViotBleDeviceConnection {
            val bleConnection = ViotBleDeviceConnection(context)
            bleConnection.wifiInfo = wiFiInfo
            wiFiExtraInfos?.let {
                bleConnection.wiFiExtras.addAll(wiFiExtraInfos)
            }
            return bleConnection
        }
    }

    /**
     * Kept so stopConnectDevice can close the Blufi session that connectBle opened.
     */
    private var blufi: MeshBlufiClient? = null
    /**
     * A non-null value means topology polling has already started; queryDeviceTopo uses it as a
     * one-shot guard.
     */
    private var queryDisposable: Disposable? = null
    /**
     * Extra devices to provision together with bleDevice. Callers fill it before startConnect,
     * which removes any entry with the primary MAC and then inserts the primary at index 0.
     */
    var bleFastDevices = mutableListOf<ScanCommonDevice>()
    /**
     * Stays index-aligned with bleFastDevices, with the primary's configInfo at index 0 and one
     * ConfigDeviceInfo per extra device.
     */
    private val configInfoList = mutableListOf<ConfigDeviceInfo<ScanCommonDevice>>()

    private fun callDeviceConfigure(
        resultCode: ConfigDeviceStatus,
        progress: Int,
        errorCode: Int,
        resultMsg: String
    ) {
        // Progress 100 marks a final outcome, so only then is a result event logged, with success
        // meaning resultCode is SUCCESS.
        if (progress == 100) {
            ConfigDeviceEventReport.instance.addConnectEvent(
                DeviceEventType.CommonEvent.APP_CONNECT_RESULT.type,
                DeviceNetworkType.BLE,
                MParamsUtils.createDeviceEventParams(
                    resultCode == ConfigDeviceStatus.SUCCESS,
                    "errCode=$errorCode"
                ).json
            )
        }
        // Every entry gets identical fields, so a call here overwrites any per-device status set
        // earlier, including SUCCESS marks from the topology query.
        for (info in configInfoList) {
            info.status = resultCode
            info.progress = progress
            info.errorCode = errorCode
            info.msg = resultMsg
        }
        connectDeviceCallback?.configDevice(progress, configInfoList)
    }

    private fun connectBle(params: BlufiConfigureParams, connectRetryCount: Int, interval: Int) {
        // Requires bleDevice.meshBleDevice to be non-null. The primary's MAC and version drive the
        // session, and every progress event is forwarded with that mesh device.
        blufi = EspActionDeviceConfigure2().doActionConfigureBlufi2(
            bleDevice.meshBleDevice!!.mac,
            bleDevice.version,
            params,
            connectRetryCount,
            interval
        ) { blufiStep, blufiResult, code, message ->
            onBleProgressGet(bleDevice.meshBleDevice!!, blufiStep, blufiResult, code, message)
        }
    }

    private fun onBleProgressGet(
        meshDevice: MeshBleDevice, blufiStep: Int, blufiResult: Int, code: Int, message: String
    ) {
        // Integer scaling maps the Blufi step so the Bluetooth stage fills 0..40%. Step 50 gives
        // 20, step 100 gives 40, step 249 gives 99 and step 250 gives 100.
        var percent = blufiStep * 40 / 100
        var errorCode = code
        // A code of -1 means no error and is passed through; any other code is combined with the
        // device type.
        if (-1 != code) {
            val type = meshDevice.type
            VLog.d(tag, "startConfigureBlufi type $type")
            errorCode = DeviceConnectError.genErrorCode(type, code)
        }
        VLog.d(
            tag, String.format(
                Locale.ENGLISH,
                "onBleProgressGet progress=%d, status=%d, errCode=%s, msg=%s",
                percent, blufiResult, errorCode, message
            )
        )
        // A result below 300 counts as failure whatever the step is, so the session is stopped and
        // a final FAIL at 100% is reported.
        if (blufiResult < 300) {
            VLog.d(tag, "startConfigureBlufi error 停止配网")
            stopConnectDevice()
            callDeviceConfigure(
                ConfigDeviceStatus.FAIL,
                100,
                errorCode,
                ""
            )
        } else if (percent in 40..99) {
            //此处蓝牙过程结束,已拿到wifi配置结果，但是此时虽然走到了返回成功的步骤
            //实际上设备还没正式连接好，还需要查询topo才能判断成功
            callDeviceConfigure(ConfigDeviceStatus.BINDING, percent, errorCode, "")
            // Progress in this band may be reported more than once; the queryDisposable guard
            // keeps polling from starting twice.
            queryDeviceTopo()
        } else if (percent >= 100) {
            callDeviceConfigure(
                ConfigDeviceStatus.SUCCESS,
                percent,
                errorCode,
                ""
            )
            stopConnectDevice()
        } else {
            callDeviceConfigure(ConfigDeviceStatus.BINDING, percent, errorCode, "")
        }
    }

    private fun queryDeviceTopo() {
        // Prevents a second polling stream when the 40..99 band is reached repeatedly.
        if (queryDisposable != null) return
        ConfigDeviceEventReport.instance.addConnectEvent(
            DeviceEventType.CommonEvent.APP_QUERY_DEV_START.type,
            DeviceNetworkType.BLE,
            ""
        )
        //第一个31是时间轴总共跨越31个数字（最后一个用于超时），然后每两秒触发一次查询接口，也就是总共有效时长为60秒
        queryDisposable = Observable.intervalRange(0, 31, 2, 2, TimeUnit.SECONDS)
            .flatMap {
                // Ticks 0..29 each run a query, 30 queries over roughly 60 seconds. Tick 30
                // arrives about 62 seconds after start and ends the stream with a timeout error.
                if (it >= 30) {
                    ConfigDeviceEventReport.instance.addConnectEvent(
                        DeviceEventType.CommonEvent.APP_QUERY_DEV_RESULT.type,
                        DeviceNetworkType.BLE,
                        MParamsUtils.createDeviceEventParams(false, "timeout").json
                    )
                    Observable.error<List<VTopo>>(Exception("timeout"))
                } else {
                    // An error from this request also ends the whole stream and lands in the error
                    // handler below as a FAIL.
                    ViotApi.getService()
                        .queryDeviceTopo()
                        .compose(ResponseTransformer.handleResult())
                }
            }
            .subscribe({
                VLog.d(tag, "queryDeviceTopo size: ${it?.size ?: 0}")
                var haveDeviceTopo = false
                var haveFinishCount = 0
                // An empty or null response leaves haveFinishCount at 0, which can never equal
                // bleFastDevices.size because that list always holds at least the primary.
                if (it != null && it.isNotEmpty()) {
                    for (info in configInfoList) {
                        val dev = info.commonDevice
                        // Entries already marked FAIL or SUCCESS count as finished without being
                        // matched again.
                        if (info.status == ConfigDeviceStatus.FAIL || info.status == ConfigDeviceStatus.SUCCESS) {
                            haveFinishCount += 1
                            continue
                        }
                        for (vTopo in it) {
                            VLog.d(tag, "queryDeviceTopo mac: ${vTopo.mac}")
                            val topoMac = vTopo.mac
                            if (topoMac?.isNotEmpty() == true) {
                                // MACs are first compared ignoring case; only if that fails is
                                // ScanUtils.matchMacEqu tried.
                                var matchMac = topoMac.equals(dev.mac, true)
                                if (!matchMac) {
                                    matchMac = ScanUtils.matchMacEqu(topoMac, dev.mac)
                                }
                                if (matchMac) {
                                    // Only status 1 confirms a device. A matching MAC with any
                                    // other status leaves the entry pending for the next tick.
                                    if (vTopo.status == 1) {
                                        dev.did = vTopo.did
                                        info.status = ConfigDeviceStatus.SUCCESS
                                        info.progress = 100
                                        haveFinishCount += 1
                                        haveDeviceTopo = true
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                // Compares against bleFastDevices.size, which equals configInfoList.size because
                // both lists hold the primary plus the same extras.
                if (haveFinishCount == bleFastDevices.size) {
                    ConfigDeviceEventReport.instance.addConnectEvent(
                        DeviceEventType.CommonEvent.APP_QUERY_DEV_RESULT.type,
                        DeviceNetworkType.BLE,
                        MParamsUtils.createDeviceEventParams(true, "").json
                    )
                    // Reports every entry as SUCCESS with no error code (-1) and then stops
                    // polling and Bluetooth.
                    callDeviceConfigure(
                        ConfigDeviceStatus.SUCCESS,
                        100,
                        -1,
                        ""
                    )
                    stopConnectDevice()
                } else if (haveDeviceTopo) {
                    //有一个设备确认成功之后就显示确认中
                    callDeviceConfigure(
                        ConfigDeviceStatus.BINDING,
                        40,
                        -1,
                        ""
                    )
                }
            }, {
                // Covers both the 60-second timeout and any query failure. The error code is built
                // from the device type, or 0 when there is no mesh device, together with 220.
                VLog.e(tag, "queryDeviceTopo error ${it.message}")
                callDeviceConfigure(
                    ConfigDeviceStatus.FAIL, 100, DeviceConnectError.genErrorCode(
                        bleDevice.meshBleDevice?.type ?: 0, 220
                    ), ""
                )
                stopConnectDevice()
            })
    }

    override fun connectTimeout() {
        // Reports a final FAIL for every entry, using the same error code as a topology query
        // failure.
        callDeviceConfigure(
            ConfigDeviceStatus.FAIL,
            100,
            DeviceConnectError.genErrorCode(
                bleDevice.meshBleDevice?.type ?: 0, 220
            ),
            ""
        )
    }

    override fun startConnect() {
        // The setup runs inside an Rx chain on the schedulers from SchedulerProvider, and
        // compositeDisposable tracks the subscription.
        compositeDisposable.add(
            Observable.just(bleDevice)
                .doOnNext {

                    ConfigDeviceEventReport.instance.addConnectEvent(
                        DeviceEventType.BleConnectEvent.APP_BLE_CONNECT.type,
                        DeviceNetworkType.BLE,
                        ""
                    )

                    // Drops extras whose MAC equals the primary's, by exact string comparison, so
                    // the primary is not configured twice.
                    if (bleFastDevices.isNotEmpty()) {
                        val list = mutableListOf<ScanCommonDevice>()
                        for (scanCommonDevice in bleFastDevices) {
                            if (bleDevice.mac != scanCommonDevice.mac) {
                                list.add(scanCommonDevice)
                            }
                        }
                        bleFastDevices.clear()
                        bleFastDevices.addAll(list)
                    }
                    for (device in bleFastDevices) {
                        configInfoList.add(ConfigDeviceInfo(device))
                    }
                    // The primary is prepended to both lists so index 0 refers to the same device
                    // in each.
                    bleFastDevices.add(0, bleDevice)
                    configInfoList.add(0, configInfo)
                    val params = BlufiConfigureParams().apply {
                        this.pId = bleDevice.pid
                        opMode = 1
                        // A missing target network falls back to a WiFiInfo built from two empty
                        // strings.
                        this.wiFiInfo = this@ViotBleDeviceConnection.wifiInfo ?: WiFiInfo("", "")
                        this.wiFiExtras = this@ViotBleDeviceConnection.wiFiExtras
                        this.userId = ViotSDK.getInstance().mimemexUser.userId
                        // The mesh ID is the BSSID of the first extra network entry, or empty when
                        // there are none.
                        this.meshID =
                            (this@ViotBleDeviceConnection.wiFiExtras.takeIf { it.isNotEmpty() }
                                ?.get(0)?.bssid ?: "")
                        this.staDomainPrefix =
                            VIotConfigManager.INSTANCE.domainPrefix
                        this.staDomainSuffix =
                            VIotConfigManager.INSTANCE.domainSuffix
                        this.staCountryCode =
                            VIotConfigManager.INSTANCE.region
                    }
                    // Every device, the primary included, is whitelisted so the single Blufi
                    // session can cover all of them.
                    for (device in bleFastDevices) {
                        params.addWhiteAddress(device.mac)
                    }
                    VLog.d(tag, "connectDevice params:$params")
                    connectBle(params, connectRetryCount, connectInterval)
                }
                .compose(SchedulerProvider.applySchedulers())
                .subscribe()
        )
    }

    override fun stopConnectDevice() {
        VLog.e(tag, "stopConfigureBlufi")
        // Polling is disposed before Bluetooth is closed, so no later query result can report
        // after the session ends.
        queryDisposable.disposeSafely()
        blufi?.close()
        blufi = null
        // Also closes the SDK-wide Bluetooth manager, not only this connection's client.
        ViotSDK.getInstance().bluetoothManager?.close()
    }
}
