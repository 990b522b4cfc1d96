/*
 * Bridges LocalDeviceMgr discovery of BLE devices awaiting enrollment to the IHxrBleService
 * interface. startSearchBle starts discovery for that one discovery type. Each callback batch is
 * mapped to SearchBleDeviceInfo entries and handed to searchListener. stopSearchBle ends discovery
 * through the same manager singleton. Nothing is cached, so a device delivered in several
 * callbacks is reported each time.
 */
package com.aliyun.iot.ilop.ble.impl

import android.content.Context
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr
import com.aliyun.iot.ilop.ble.IHxrBleService
import com.aliyun.iot.ilop.ble.OnHxrBleSearchListener
import com.aliyun.iot.ilop.ble.SearchBleDeviceInfo
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.tortelin.mylibrary.logger.Logger
import com.google.gson.Gson
import java.util.EnumSet

class AliBleImpl : IHxrBleService {


    /**
     * 监听搜索结果
     */
    var searchListener: OnHxrBleSearchListener? = null


    private fun startSearchBleDetail(context: Context) {
        val discoveryTypes = EnumSet.of(DiscoveryType.BLE_ENROLLEE_DEVICE)

        LocalDeviceMgr.getInstance().startDiscovery(context, discoveryTypes, null) { type, list ->
            Logger.t("AliBleImpl===").d(Gson().toJson(list))
            val currentSearchResult = arrayListOf<SearchBleDeviceInfo>()
            list.forEach {

                // The device's productId selects the product entry, and a null id is looked up as
                // an empty string. Null fields of the entry become empty strings. The MAC becomes
                // the label.
                val productItem = DeviceInfoEnum.getEnumByProductId(it.productId ?: "")
                currentSearchResult.add(SearchBleDeviceInfo(
                    productKey = productItem.productKey ?: "",
                    productId = productItem.productId ?: "",
                    category = productItem.category ?: "",
                    label = it.mac ?: "",
                    productTypeName = productItem.productType,
                    deviceType = it.devType

                ))
            }
            // Empty batches are not forwarded, so the listener only hears about batches holding at
            // least one device.
            if (currentSearchResult.size > 0)
                searchListener?.searchResult(currentSearchResult)

        }
    }


    override fun preSearch() {

    }

    override fun startSearchBle(context: Context) {
        startSearchBleDetail(context)
    }


    override fun stopSearchBle() {
        LocalDeviceMgr.getInstance().stopDiscovery()
    }

    override fun onDestroy() {

    }

}
