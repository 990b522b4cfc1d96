/*
 * Discovers devices through the MimemexManager scanner and reports only those that need Wi-Fi
 * details. startSearchBle clears currentSearchResult and registers a ScanDeviceCallback. Each
 * discoverDevice batch is narrowed to devices with needWifiInfo set, deduplicated by MAC against
 * the map, and passed to searchListener as dual-mode SearchBleDeviceInfo entries. The map keeps a
 * device from being reported twice until the next start. stopSearchBle calls the manager's
 * stopScan.
 */
package com.aliyun.iot.ilop.ble.impl

import android.content.Context
import android.text.TextUtils
import com.aliyun.iot.ilop.ble.IHxrBleService
import com.aliyun.iot.ilop.ble.OnHxrBleSearchListener
import com.aliyun.iot.ilop.ble.SearchBleDeviceInfo
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.tortelin.mylibrary.logger.Logger
import com.google.gson.Gson
import com.mimemex.iot.data.entity.ScanCommonDevice
import com.mimemex.iot.device.scanner.ScanDeviceCallback

class YunmiBleImpl : IHxrBleService {

    private val TAG = "YunmiBleImpl"

    /**
     * 监听搜索结果
     */
    var searchListener: OnHxrBleSearchListener? = null


    /**
     *
     * 当前的搜索结果
     */
    private var currentSearchResult: HashMap<String, ScanCommonDevice> = hashMapOf()


    /**
     *  开始扫描双模设备
     */
    private fun startSearchBleDetail(context: Context) {
        Logger.t(TAG).d("开始搜索云米设备")
        // Clearing here lets devices seen in an earlier session be reported again.
        currentSearchResult.clear()
        MimemexManager.getInstance().setScanCallback(object : ScanDeviceCallback {
            override fun <T : ScanCommonDevice> discoverDevice(devices: List<T>) {
                if (devices.isNotEmpty()) {
                    // toList takes a snapshot of the batch for the loops below.
                    val currentDevices = devices.toList()
                    Logger.t(TAG).d("发现设备: ${currentDevices.size}个")
                    Logger.t(TAG).d("发现设备: ${Gson().toJson(currentDevices)}个")
                    val searchResultList = arrayListOf<SearchBleDeviceInfo>()
                    val currentWifiDevices = arrayListOf<ScanCommonDevice>()
                    currentDevices.forEach {
                        // Devices that need no Wi-Fi info are dropped here. They never reach the
                        // listener or the seen map.
                        if (it.needWifiInfo) {
                            currentWifiDevices.add(it)
                        }
                    }
                    if (currentWifiDevices.isNotEmpty()) {
                        Logger.t(TAG).d("自动开始配网，需WiFi设备: ${currentWifiDevices.size}个")
                        currentWifiDevices.forEach {
                            val mac = it.mac ?: ""
                            // Devices with an empty or null MAC, or one already reported this
                            // session, are skipped. Recording the MAC after adding the entry also
                            // drops a duplicate within the same batch.
                            if (!TextUtils.isEmpty(mac) && currentSearchResult[mac] == null) {
                                // The model string selects the product entry that supplies the
                                // type name and display title. The model itself becomes
                                // productKey, and the numeric pid becomes productId as text.
                                // dualModeDevice carries the scanned object to whoever receives
                                // the result.
                                val productItem =
                                    DeviceInfoEnum.getEnumByValue(it.model)
                                searchResultList.add(
                                    SearchBleDeviceInfo(
                                        productKey = it.model,
                                        productId = it.pid.toString(),
                                        category = "净水机S系列",
                                        label = it.mac,
                                        productTypeName = productItem.productType,
                                        icon = it.icon,
                                        productTypeShowName = productItem.productShowTitle,
                                        isDoubleMode = true,
                                        dualModeDevice = it
                                    )
                                )
                                currentSearchResult[mac] = it
                            }
                        }
                    }
                    // Only batches that produced at least one new device are forwarded.
                    if (searchResultList.size > 0)
                        searchListener?.searchResult(searchResultList)

                }

            }

            // The end of a scan is not passed on, so the listener gets no completion signal.
            override fun scanFinish() {
            }
        })


    }

    override fun preSearch() {

    }

    override fun startSearchBle(context: Context) {
        startSearchBleDetail(context)
    }

    override fun stopSearchBle() {
        MimemexManager.getInstance().stopScan()
    }

    override fun onDestroy() {

    }

}
