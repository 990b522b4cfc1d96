/*
 * Shows a washer's wash history on a page. onCreate reads iotId and productKey from the saved
 * bundle, and onViewCreated then asks MarsDevicesManager for the device. When the device is ready,
 * refreshState builds the history proxy and the device handle from it, and refreshData requests
 * the history. At most WASH_HISTORY_SHOW_NUMBER records reach the view, always on the UI thread.
 * The lateinit ids must be set before onViewCreated runs.
 */
package com.aliyun.iot.ilop.horizontal_page.washer

import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.aliyun.alink.linksdk.tools.ThreadTools
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.properties.common.WifiMacImpl
import com.aliyun.iot.ilop.horizontal_page.washer.handle.AiCommonWasherImpl
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryData
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.IWasherHistory
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.WashHistoryProxy
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.ViewPagerPresenter

class WashHistoryPresenter : ViewPagerPresenter<WashHistoryContract.View, WashHistoryContract.Model>,
    WashHistoryContract.Presenter {
    /**
     * The most records passed to the view; longer lists are cut to their first 40.
     */
    val WASH_HISTORY_SHOW_NUMBER = 40
    private var mWashHistoryProxy: IWasherHistory? = null
    var mDeviceHandle: IWasherDeviceService? = null
    lateinit var mWifimac: String
    lateinit var iotId: String
    lateinit var mProductKey: String
    private var marsDevice: CommonMarsDevice? = null
    constructor() : super()
    constructor(view: WashHistoryContract.View) {
        setModel(WashHistoryModel())
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
        // With a null bundle the ids stay unset, and initDevice would then throw on reading the
        // lateinit iotId.
        savedInstanceState?.let {
            iotId = it.getString("iotId") as String
            mProductKey = it.getString("productKey") as String
        }
    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        initDevice()
    }
    private fun initDevice() {
        MarsDevicesManager.get().getDeviceByIotId(context, iotId, mProductKey, object : CommonMarsDevice.OnDeviceCallBack{
            override fun onInit(device: CommonMarsDevice) {
                marsDevice = device
                refreshState()

                refreshData()
            }

            // A device served from cache refreshes its properties and status before it is used,
            // the same way as a fresh one.
            override fun onInitCache(device: CommonMarsDevice) {
                marsDevice = device
                marsDevice?.refreshProperties()
                marsDevice?.getStatus(null)
                refreshState()

                refreshData()
            }

            override fun onStartInit() {
                Logger.t("")
            }

            // On failure only the loading indicator is hidden, and no history is requested.
            override fun onInitFail(msg: String) {
                view.hideLoading()
            }

        })
    }

    private fun refreshState() {
        marsDevice?.let {
            // Replaces the key taken from the bundle with the device's own, or an empty string
            // when the device has no info.
            mProductKey = it.getDeviceInfo()?.productKey ?: ""
            mWashHistoryProxy = WashHistoryProxy(mProductKey, it)
            mDeviceHandle = AiCommonWasherImpl(mProductKey, it)

            mWifimac = (it.getParamImpl("WifiMac") as WifiMacImpl).state ?: ""
        }
    }



    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume(){

    }

    /**
     * Does nothing until refreshState has made the proxy, so a call before device init is silently
     * dropped.
     */
    override fun getWashHistory() {
        mWashHistoryProxy?.let {
            it.getWashHistoryList(object : OnCallBack<WashHistoryData> {
                override fun success(list: WashHistoryData) {
                    // With 55 records, indices 0 to 39 are copied and 40 records are shown; with
                    // 40 or fewer, the list goes through unchanged.
                    if (list.wishHistoryRespDTOIPage.records.size > WASH_HISTORY_SHOW_NUMBER) {
                        val records = list.wishHistoryRespDTOIPage.records
                        // empty list of the records' element type
                        val lsv = records.subList(0, 0)
                        val mList = ArrayList(lsv)
                        for (i in records.indices) {
                            if (i < WASH_HISTORY_SHOW_NUMBER) {
                                mList.add(records[i])
                            }
                        }
                        // The callback may run off the main thread, so view updates are posted to
                        // the UI thread.
                        ThreadTools.runOnUiThread {

                            view.refreshWashHistory(mList)
                        }

                    } else {
                        ThreadTools.runOnUiThread {

                            view.refreshWashHistory(list.wishHistoryRespDTOIPage.records)
                        }
                    }
                }

                override fun fail(msg: String) {
                    ThreadTools.runOnUiThread {

                        // A failed request clears the view with an empty list.
                        view.refreshWashHistory(ArrayList())
                    }
                }

            })
        }
    }

    fun refreshData() {
        getWashHistory()
    }
}
