/*
 * Probes the Bluetooth LE radio by starting an unfiltered low-latency scan and stopping it as soon
 * as any result arrives. Only a scan failure is reported, through the listener's onFail. A lazily
 * created shared instance keeps the current scanner and callback, so stopScan targets the most
 * recent scan.
 */
package com.aliyun.iot.ilop.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings

import com.tortelin.mylibrary.logger.Logger

import kotlin.jvm.JvmStatic

class BleStateTool {

    private var scanner: BluetoothLeScanner? = null
    private var scanCallBack: ScanCallback? = null
    companion object{
        private var instance:BleStateTool? = null
        @JvmStatic
        fun get(): BleStateTool{
            if(instance == null){
                instance = BleStateTool()
            }
            return instance!!
        }
    }
    @SuppressLint("MissingPermission")
    fun checkBleState(listener: OnCheckFailListener) {
        // When Bluetooth is off nothing is scanned and the listener is never called.
        if(BleUtil.isBleOpen()){
            // Stops the previous scan with its old callback before both are replaced, so an
            // earlier scan is not left running.
            stopScan()
            scanner = BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner
            Logger.t("LexinBleImpl").d("开始乐鑫蓝牙扫描")
            scanCallBack = object : ScanCallback() {
                override fun onScanResult(callbackType: Int, result: ScanResult?) {
                    super.onScanResult(callbackType, result)
                    stopScan()
                }

                override fun onBatchScanResults(results: MutableList<ScanResult>?) {
                    super.onBatchScanResults(results)
                    stopScan()
                }

                override fun onScanFailed(errorCode: Int) {
                    super.onScanFailed(errorCode)
                    listener.onFail()
                }

            }
            scanner?.startScan(null,ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),scanCallBack)

        }
    }


    @SuppressLint("MissingPermission")
    fun stopScan() {
        try {
            // Any exception while stopping is printed and ignored, so the scan callbacks never
            // fail here.
            scanner?.stopScan(scanCallBack)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
