/*
 * Finds Wi-Fi devices through IVIotWifiManager and turns them into ScanCommonDevice entries for
 * the callback. startScan hands scanListener to the manager. Each result batch is deduplicated by
 * BSSID against wifiDevices, then filtered through compareModel, the IotModelManager material
 * table, channel and connect types and findModel. Survivors are appended to scanDevices, and the
 * whole accumulated list, not just the new entries, goes to discoverDevice. lockObj serialises
 * batches. stopScan clears both collections, so a later scan reports the same devices again.
 */
package com.mimemex.iot.device.scanner

import android.content.Context
import com.mimemex.baselib.extend.disposeSafely
import com.mimemex.baselib.util.VAppLog
import com.mimemex.iot.api.IotModelManager
import com.mimemex.iot.bean.VModel
import com.mimemex.iot.bean.ViotWifiDevice
import com.mimemex.iot.data.entity.DeviceAddInfo
import com.mimemex.iot.data.entity.ScanCommonDevice
import com.mimemex.iot.data.enums.ChannelType
import com.mimemex.iot.data.enums.ConnectType
import com.mimemex.iot.inter.ViotSDKErrorCode
import com.mimemex.iot.utils.VLog
import com.mimemex.iot.wifi.ViotWifiManager
import com.mimemex.iot.wifi.inter.IVIotWifiManager
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

class VIotApScanner(context: Context, compareModel: Map<String, VModel>, findModel: Map<String, DeviceAddInfo>, callback: ScanDeviceCallback?) : BaseScanner<ScanCommonDevice>(context, compareModel, findModel, callback) {

    companion object {
        private const val TAG = "ApScanner"
    }

    private var disposable:Disposable? = null

    /**
     * Every device seen in this scan session, whether or not it passed the filters; used only for
     * deduplication.
     */
    private val wifiDevices = CopyOnWriteArraySet<ViotWifiDevice>()
    /**
     * Results reported so far; grows across batches until stopScan clears it.
     */
    private val scanDevices = CopyOnWriteArrayList<ScanCommonDevice>()

    private val lockObj = Any()
    private var iotWifiManager:IVIotWifiManager = ViotWifiManager(context)
    private var scanListener: IVIotWifiManager.ScanListener? = object : IVIotWifiManager.ScanListener {
        override fun onFail(code: ViotSDKErrorCode) {

        }

        override fun scan(viotWifiDevices: List<ViotWifiDevice>?) {
            // A null or empty batch is dropped, so discoverDevice is not called for it.
            if(viotWifiDevices.isNullOrEmpty()) return
            try {
                // Holding the lock makes the check-then-add on wifiDevices and the append to
                // scanDevices a single step, even if batches arrive on different threads.
                synchronized(lockObj) {
                    val temp = mutableListOf<ViotWifiDevice>()
                    viotWifiDevices.forEach { device ->
                        //根据BSSID判重
                        if(!checkContain(device)) {
                            temp.add(device)
                            // Recorded before filtering, so a rejected BSSID is never evaluated
                            // again in this session.
                            wifiDevices.add(device)
                        }
                    }
                    // 过滤条件1：modelName 是否配置在 SDK 接入端
                    // 过滤条件2：modelName 是否配置在物料表
                    // 过滤条件3：物料表中是否配置在云端
                    val filterList = temp.mapNotNull { device ->
                        VLog.d("ApScanner", "扫到设备 ${device.bssid}, model=${device.model}, threadName:${Thread.currentThread().name}")
                        // targetModel is kept only to supply the 5G flag of the result.
                        val targetModel = compareModel[device.model] ?: kotlin.run {
                            VLog.d("ApScanner", "扫到设备但是从model表里面没有查到，请确定已经创建了对应的产品以及是否有权限")
                            return@mapNotNull null
                        }

                        // 根据 model 查找物料表
                        val iot = IotModelManager.INSTANCE.getIotModelByModel(device.model) ?: kotlin.run {
                            VLog.d("ApScanner", "扫到设备但是从物料表里面没有查到")
                            return@mapNotNull null
                        }
                        val channelType = ChannelType.getChannelType(iot.channelType)
                        // && binds tighter than ||, so this rejects a null channel type and any
                        // type other than VIOT_NEW or VIOT_OLD.
                        if(channelType == null || channelType != ChannelType.VIOT_NEW && channelType != ChannelType.VIOT_OLD) {
                            VLog.d("ApScanner", "channelType=${iot.channelType}, 设备平台类型不匹配")
                            return@mapNotNull null
                        }
                        val connectType = ConnectType.getConnectType(iot.connectType)
                        if(connectType == null) {
                            VLog.d("ApScanner", "connectType=${iot.connectType}, 设备配网类型不匹配")
                            return@mapNotNull null
                        } else {
                            val addInfo  = findModel[iot.modelName]
                            // A device is listed when its modelName has no add info or its add
                            // info allows display; only add info with isDisplayProductAdd false
                            // hides it.
                            if(findModel == null || addInfo == null || addInfo.isDisplayProductAdd) {
                                // The ninth argument is true for AP, AP_BLE, OTHER, GATEWAY and
                                // WIFI_AP. The slot where the BLE scanner passes its MeshBleDevice
                                // is null here, and the raw Wi-Fi device follows it.
                                ScanCommonDevice(
                                    "",
                                    iot.modelName,
                                    device.bssid,
                                    iot.viotPid,
                                    iot.productNameV2,
                                    iot.normalImg,
                                    channelType,
                                    connectType,
                                    connectType == ConnectType.AP
                                            || connectType == ConnectType.AP_BLE
                                            || connectType == ConnectType.OTHER
                                            || connectType == ConnectType.GATEWAY
                                            || connectType == ConnectType.WIFI_AP,
                                    null,
                                    device,
                                    targetModel.isSupported5GFlag
                                )
                            } else {
                                VLog.d("ApScanner", "云端配置不被发现")
                                return@mapNotNull null
                            }
                        }
                    }.takeIf { it.isNotEmpty() }
                    // takeIf turned an empty result into null, so a batch of three already-seen or
                    // filtered devices triggers no callback.
                    filterList?.let {
                        scanDevices.addAll(filterList)
                        VAppLog.i(TAG, "discoverDevice $filterList")
                        callback?.discoverDevice(scanDevices)
                    }
                }
            } catch (e: Exception) {
                // Errors from filtering or the callback are logged and swallowed; devices added to
                // wifiDevices before the failure stay marked as seen.
                VAppLog.w(TAG, "scan error, reason=${e.message}")
            }
        }
    }

    /**
     * Tries set equality first, then a case-insensitive BSSID match, so AA:BB and aa:bb count as
     * one device; a null stored BSSID never matches.
     */
    private fun checkContain(device: ViotWifiDevice): Boolean {
        if(wifiDevices.contains(device)) return true
        wifiDevices.forEach {
            if(it.bssid?.equals(other = device.bssid, ignoreCase = true) == true) return true
        }
        return false
    }


    /**
     * Disposes the local subscription before the base release stops scanning and clears shared
     * subscriptions.
     */
    override fun release() {
        disposable.disposeSafely()
        super.release()
    }

    /**
     * Results arrive asynchronously through scanListener.scan.
     */
    override fun startScan() {
        iotWifiManager.scanWifiDevices(scanListener)
    }

    override fun stopScan() {
        iotWifiManager.stopScan()
        // Clearing both collections lets a restarted scan report earlier devices again, starting
        // from an empty list.
        wifiDevices.clear()
        scanDevices.clear()
    }

}
