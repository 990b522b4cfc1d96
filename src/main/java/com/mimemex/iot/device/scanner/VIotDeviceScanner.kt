/*
 * Runs an AP scan and a BLE scan together and reports one merged device list to a single listener.
 * Each scanner's callback replaces that source's list with its latest full result and then calls
 * notifyDevices under the outer scanner's lock. notifyDevices attaches Wi-Fi data to matching BLE
 * entries and removes those AP copies. It then sends AP entries followed by BLE entries to the
 * listener.
 */
package com.mimemex.iot.device.scanner

import android.content.Context
import com.mimemex.iot.api.IScanner
import com.mimemex.iot.bean.VModel
import com.mimemex.iot.data.entity.DeviceAddInfo
import com.mimemex.iot.data.entity.ScanCommonDevice
import com.mimemex.iot.utils.ConfigDeviceUtils
import com.mimemex.iot.utils.ScanUtils
import com.mimemex.iot.utils.VLog
import java.util.concurrent.CopyOnWriteArrayList

class VIotDeviceScanner(val context: Context,
                        val compareModel: Map<String, VModel>, //需要搜索的设备对应的型号
                        val findModel: Map<String, DeviceAddInfo>//需要搜索的设备对比列表，搜索的设备最终返回在该列表中的设备
) : IScanner<ScanCommonDevice> {

    companion object {
        private const val TAG = "VIotDeviceScanner"
    }

    private var discoveryListener: ScanDeviceCallback? = null

    /**
     * Rebuilt on every notify and passed to the listener as the same list object each time.
     */
    private val allDevices = CopyOnWriteArrayList<ScanCommonDevice>()
    private val apDevices = CopyOnWriteArrayList<ScanCommonDevice>()
    private val bleDevices = CopyOnWriteArrayList<ScanCommonDevice>()


    private val apScannerCallback: ScanDeviceCallback = object : ScanDeviceCallback {

        override fun <T : ScanCommonDevice> discoverDevice(devices: List<T>) {
            // Uses the same monitor as the @Synchronized notifyDevices, so AP and BLE updates
            // cannot interleave during a merge.
            synchronized(this@VIotDeviceScanner) {
                // The scanner sends its full result each time, so the old list is replaced rather
                // than added to. An empty result clears all AP devices.
                apDevices.clear()
                if (devices.isNotEmpty()) {
                    apDevices.addAll(devices)
                }
                notifyDevices()
            }
        }

        override fun scanFinish() {

        }
    }

    private val apScanner: BaseScanner<ScanCommonDevice> =
            VIotApScanner(context, compareModel, findModel, apScannerCallback)


    private val bleScannerCallback: ScanDeviceCallback = object : ScanDeviceCallback {

        override fun <T : ScanCommonDevice> discoverDevice(devices: List<T>) {
            synchronized(this@VIotDeviceScanner) {
                bleDevices.clear()
                if (devices.isNotEmpty()) {
                    bleDevices.addAll(devices)
                }
                notifyDevices()
            }
        }

        override fun scanFinish() {
        }

    }

    private val bleScanner: BaseScanner<ScanCommonDevice> =
            VIotBleScanner(context, compareModel, findModel, bleScannerCallback)


    @Synchronized
    private fun notifyDevices() {
        allDevices.clear()
        // 同一设备同时被BLE和AP扫描到时，合并到BLE设备中并从AP列表移除
        for (bleDevice in bleDevices) {
            for (apDevice in apDevices) {
                // Removing inside the loop is allowed because CopyOnWriteArrayList iterates over a
                // snapshot. A removed AP entry stays out until the AP scanner next reports.
                if (bleDevice.model == apDevice.model && ScanUtils.matchMacEqu2(bleDevice, apDevice)) {
                    bleDevice.vIoTWifiDevice = apDevice.vIoTWifiDevice
                    apDevices.remove(apDevice)
                }
            }
        }

        allDevices.addAll(apDevices)
        allDevices.addAll(bleDevices)

        discoveryListener?.discoverDevice(allDevices)
    }

    override fun release() {
        discoveryListener = null
        stopScan()
    }

    override fun setDiscoverListener(listener: ScanDeviceCallback) {
        discoveryListener = listener
    }

    override fun startScan(scanAp: Boolean) {
        VLog.d(TAG, "startScan scanAp=$scanAp")
        // AP scanning needs both the flag and Wi-Fi switched on, but BLE scanning always starts.
        if (scanAp && ConfigDeviceUtils.wifiOpen(context)) {
            apScanner.startScan()
        }
        bleScanner.startScan()
    }

    override fun stopScan() {

        //结束ap扫描
        apScanner.stopScan()
        //结束ble扫描
        bleScanner.stopScan()

        allDevices.clear()
        bleDevices.clear()
        apDevices.clear()
    }


}
