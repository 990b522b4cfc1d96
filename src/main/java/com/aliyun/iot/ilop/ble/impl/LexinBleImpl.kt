/*
 * Scans with the platform BluetoothLeScanner and reports devices whose advertised name starts with
 * a known Blufi prefix. startSearchBle clears the seen-device map, builds a ScanCallback and
 * starts an unfiltered low-latency scan. Every single or batched result goes through filterBle,
 * which drops MACs already in currentSearchResult and maps the rest through getProductInfo.
 * Because the map survives across callbacks, each MAC is reported at most once per scan session.
 * stopSearchBle needs the callback stored by startSearchBle to stop that scan.
 */
package com.aliyun.iot.ilop.ble.impl

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.aliyun.iot.ilop.ble.IHxrBleService
import com.aliyun.iot.ilop.ble.OnHxrBleSearchListener
import com.aliyun.iot.ilop.ble.SearchBleDeviceInfo
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.tortelin.mylibrary.logger.Logger
import com.google.gson.Gson

class LexinBleImpl : IHxrBleService {


    override fun preSearch() {

    }

    /**
     * A name passes if it starts with the Blufi prefix of any of six DeviceInfoEnum entries or
     * with "BLUFI". This list must match the branches in getProductInfo.
     */
    private fun checkIfBlePrefixValid(blueName: String): Boolean =

        blueName.startsWith(DeviceInfoEnum.Q6BC.getBlufiPerfix())
            || blueName.startsWith(DeviceInfoEnum.X6BC.getBlufiPerfix())
            || blueName.startsWith(DeviceInfoEnum.X7BC.getBlufiPerfix())
            || blueName.startsWith(DeviceInfoEnum.X5BCZ02.getBlufiPerfix())
            || blueName.startsWith(DeviceInfoEnum.D50BC.getBlufiPerfix())
            || blueName.startsWith(DeviceInfoEnum.M80BC05.getBlufiPerfix())
            || blueName.startsWith("BLUFI")

    @SuppressLint("MissingPermission")
    private fun filterBle(scanResult: List<ScanResult>): ArrayList<SearchBleDeviceInfo> {
        val deviceInfoList = arrayListOf<SearchBleDeviceInfo>()

        Logger.t("LexinBleImpl===").d(Gson().toJson(scanResult))
        scanResult.forEach {
            val mac = it.device.address ?: ""
            // Skips results with no address and MACs already reported since the last
            // startSearchBle. A new match is recorded in currentSearchResult so later callbacks
            // ignore it.
            if (!TextUtils.isEmpty(mac) && currentSearchResult[mac] == null) {
                val blueName: String = it.device?.name ?: ""
                if (checkIfBlePrefixValid(blueName)) {

                    deviceInfoList.add(getProductInfo(it.device.name, it.device.address, it.device))
                    currentSearchResult[mac] = it
                }

            }
        }


        return deviceInfoList
    }

    /**
     * Checks prefixes in the same order as checkIfBlePrefixValid, and the first match wins. For
     * example, a name "BLUFI_1" maps to Q6BC. If nothing matches, every product field becomes an
     * empty string, but the address and device are still kept.
     */
    private fun getProductInfo(name: String, address: String, device: BluetoothDevice): SearchBleDeviceInfo {
        val productItem = when {
            name.startsWith(DeviceInfoEnum.Q6BC.getBlufiPerfix()) || name.startsWith("BLUFI") -> {
                DeviceInfoEnum.Q6BC
            }
            name.startsWith(DeviceInfoEnum.X6BC.getBlufiPerfix()) -> {
                DeviceInfoEnum.X6BC
            }
            name.startsWith(DeviceInfoEnum.X7BC.getBlufiPerfix()) -> {
                DeviceInfoEnum.X7BC
            }
            name.startsWith(DeviceInfoEnum.X5BCZ02.getBlufiPerfix()) -> {
                DeviceInfoEnum.X5BCZ02
            }
            name.startsWith(DeviceInfoEnum.D50BC.getBlufiPerfix()) -> {
                DeviceInfoEnum.D50BC
            }
            name.startsWith(DeviceInfoEnum.M80BC05.getBlufiPerfix()) -> {
                DeviceInfoEnum.M80BC05
            }
            else -> {
                null
            }
        }
        return SearchBleDeviceInfo(
            productItem?.productKey ?: "",
            productItem?.productId ?: "",
            productItem?.category ?: "",
            address,
            productItem?.productType ?: "",
            device
        )
    }


    /**
     * 监听搜索结果
     */
    var searchListener: OnHxrBleSearchListener? = null


    /**
     *  搜索Ble设备的扫描器
     *
     */
    private var scanner: BluetoothLeScanner? = null


    /**
     * Kept so stopSearchBle can pass the same instance that started the scan. It is replaced on
     * every start.
     */
    private var scanCallBack: ScanCallback? = null

    /**
     *
     * 当前的搜索结果
     */
    private var currentSearchResult: HashMap<String, ScanResult> = hashMapOf()


    @SuppressLint("MissingPermission")
    override fun startSearchBle(context: Context) {
        currentSearchResult.clear()
        // The scanner is fetched again on each start, not reused from an earlier session.
        scanner = BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner
        Logger.t("LexinBleImpl").d("开始乐鑫蓝牙扫描")
        scanCallBack = object : ScanCallback() {
            override fun onBatchScanResults(results: MutableList<ScanResult>?) {
                super.onBatchScanResults(results)
                results?.let {
                    // This local list shadows the map field and holds only this batch's newly
                    // matched devices.
                    val currentSearchResult = filterBle(results)
                    searchListener?.searchResult(currentSearchResult)
                }
                Logger.t("LexinBleImpl").d("乐鑫蓝牙扫描结果2")

            }

            override fun onScanFailed(errorCode: Int) {
                super.onScanFailed(errorCode)
                searchListener?.onFail(errorCode)
            }

            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                super.onScanResult(callbackType, result)
                result?.let {

                    // A single result is wrapped in a one-element list so it can share filterBle.
                    // Only a non-empty outcome is forwarded.
                    val resultArr = arrayListOf<ScanResult>(result)
                    val currentSearchResult = filterBle(resultArr)
                    if (currentSearchResult.size != 0) searchListener?.searchResult(currentSearchResult)
                }
                Logger.t("LexinBleImpl").d("乐鑫蓝牙扫描结果1")
            }
        }
        // On Android 12 and later, without BLUETOOTH_SCAN the method returns before startScan. The
        // callback is built, but no scan runs and the listener hears nothing. Earlier versions
        // skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 及以上版本
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_SCAN
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                //没有权限
                return
            }

        }

        // A null filter list delivers every advertiser, and name filtering happens afterwards in
        // filterBle. Low-latency mode favours fast discovery.
        scanner?.startScan(
            null,
            ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
            scanCallBack
        )

    }

    @SuppressLint("MissingPermission")
    override fun stopSearchBle() {
        // Exceptions from stopScan are logged rather than rethrown, so callers can stop without
        // guarding.
        try {
            scanner?.stopScan(scanCallBack)
            Logger.t("LexinBleImpl").d("停止乐鑫蓝牙扫")
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.t("LexinBleImpl").d("停止乐鑫蓝牙扫描失败")
        }


    }

    override fun onDestroy() {

    }



}
