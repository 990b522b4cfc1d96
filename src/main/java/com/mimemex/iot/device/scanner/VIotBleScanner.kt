/*
 * Finds BLE devices through the SDK Bluetooth manager and reports matching ones as
 * ScanCommonDevice entries. Each advertisement is parsed into a MeshBleDevice and kept only if its
 * ascii field equals ASCII_FLAG. It is then deduplicated by MAC in bleSet and looked up by pid in
 * the material table. After that it is checked against compareModel, channel and connect types and
 * findModel. Devices are handled one at a time under lockObj, and every accepted device triggers
 * discoverDevice with the full accumulated list. stopScan clears both collections.
 */
package com.mimemex.iot.device.scanner

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.mimemex.baselib.util.VAppLog
import com.mimemex.iot.api.IotModelManager
import com.mimemex.iot.api.ViotSDK
import com.mimemex.iot.bean.VModel
import com.mimemex.iot.bluetooth.ScanListener
import com.mimemex.iot.data.entity.DeviceAddInfo
import com.mimemex.iot.data.entity.ScanCommonDevice
import com.mimemex.iot.data.enums.ChannelType
import com.mimemex.iot.data.enums.ConnectType
import com.mimemex.iot.utils.VLog
import iot.espressif.esp32.model.device.ble.MeshBleDevice
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

class VIotBleScanner(context: Context, compareModel: Map<String, VModel>, findModel: Map<String, DeviceAddInfo>, callback: ScanDeviceCallback?)
    : BaseScanner<ScanCommonDevice>(context, compareModel, findModel, callback) {

    companion object {
        private const val TAG = "BleScanner"
        /**
         * Prepended to staMac for MESH_BLE devices, so the reported address is longer than the
         * advertised one.
         */
        private const val MESH_PREV_MAC = "00:00:"
        private const val ASCII_FLAG = "mimemex"
    }

    private val scanDevices = CopyOnWriteArrayList<ScanCommonDevice>()
    private val bleSet:CopyOnWriteArraySet<BluetoothDevice> = CopyOnWriteArraySet()

    private val lockObj = Any()
    private var scanListener: ScanListener? = ScanListener { device, rssi, scanRecord ->
        try {
            synchronized(lockObj) {
                val newDevice = MeshBleDevice(device, rssi, scanRecord)
                // Filtering on the flag before deduplication keeps unrelated devices out of
                // bleSet.
                if(ASCII_FLAG != newDevice.ascii) {
                    return@ScanListener
                }
                //根据MAC地址判重
                if(checkContain(device)) {
                    return@ScanListener
                }
                // Recorded before the lookups, so a device that fails a later check is ignored on
                // later advertisements until stopScan.
                bleSet.add(device)
                VLog.d(TAG, "扫到设备, mac=${newDevice.staMac}, pid=${newDevice.pid}")

                // 根据 pid 查找物料表
                val iotModel = IotModelManager.INSTANCE.getIotModelByPid(newDevice.pid) ?: kotlin.run {
                    VLog.d(TAG, "扫到设备但是从物料表里面没有查到")
                    return@ScanListener
                }
                val modelConfig = compareModel[iotModel.modelName] ?: kotlin.run {
                    VLog.d(TAG, "扫到设备但是从model表里面没有查到，请确定已经创建了对应的产品以及是否有权限")
                    return@ScanListener
                }
                val channelType = ChannelType.getChannelType(iotModel.channelType)
                if(channelType == null || channelType != ChannelType.VIOT_NEW && channelType != ChannelType.VIOT_OLD) {
                    VLog.d(TAG, "channelType=${iotModel.channelType}, 设备平台类型不匹配")
                    return@ScanListener
                }
                val connectType = ConnectType.getConnectType(iotModel.connectType)
                if(connectType == null) {
                    VLog.d(TAG, "connectType=${iotModel.connectType}, 设备配网类型不匹配")
                    return@ScanListener
                }
                val addInfo  = findModel[iotModel.modelName]
                val scanDevice:ScanCommonDevice = if(addInfo == null || addInfo.isDisplayProductAdd) {
                    // The ninth argument is true for WIFI_BLE, AP_BLE, OTHER and GATEWAY, a
                    // different set from the AP scanner. The MeshBleDevice fills the slot where
                    // the AP scanner passes null, and the advertised version is passed last.
                    ScanCommonDevice(
                        "",
                        iotModel.modelName,
                        if(connectType == ConnectType.MESH_BLE) {
                            "$MESH_PREV_MAC${newDevice.staMac}"
                        } else {
                            // Every other connect type keeps staMac unchanged.
                            newDevice.staMac
                        },
                        newDevice.pid,
                        iotModel.productNameV2,
                        iotModel.normalImg,
                        channelType,
                        connectType,
                        connectType == ConnectType.WIFI_BLE
                                || connectType == ConnectType.AP_BLE
                                || connectType == ConnectType.OTHER
                                || connectType == ConnectType.GATEWAY,
                        newDevice,
                        null,
                        modelConfig.isSupported5GFlag,
                        newDevice.version
                    )
                } else {
                    VLog.d(TAG, "云端配置不被发现")
                    return@ScanListener
                }
                VAppLog.i(TAG, "discoverDevice $scanDevice")
                scanDevices.add(scanDevice)
                // One callback per accepted advertisement, each carrying every device found so
                // far.
                callback?.discoverDevice(scanDevices)
            }
        } catch (e: Exception) {
            // Parse or callback errors are logged and swallowed, so later advertisements are still
            // processed.
            VAppLog.w(TAG, "scan error, reason=${e.message}")
        }
    }

    /**
     * Same two-step check as the AP scanner, comparing Bluetooth addresses without regard to case.
     */
    private fun checkContain(device: BluetoothDevice):Boolean {
        if(bleSet.contains(device)) return true
        bleSet.forEach {
            if(it.address?.equals(device.address, true) == true) return true
        }
        return false
    }

    /**
     * Adds nothing to the base release, which stops the scan and clears subscriptions.
     */
    override fun release() {
        super.release()
    }

    override fun startScan() {
        try {
            // A failure to start is only logged; the callback is not told.
            ViotSDK.getInstance().getBluetoothManager().startScanBle(scanListener)
        } catch (e: Exception) {
            VLog.e(TAG, "蓝牙扫描异常, error: ${e.message}")
        }
    }

    override fun stopScan() {
        // The same listener instance passed to startScanBle is passed here to stop it.
        ViotSDK.getInstance().getBluetoothManager().stopScanBle(scanListener)
        bleSet.clear()
        scanDevices.clear()
    }

}
