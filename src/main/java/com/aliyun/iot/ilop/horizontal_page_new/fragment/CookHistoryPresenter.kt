/*
 * Drives the cook-history page for one device. onCreate reads the device id and product key from
 * the saved bundle. onViewCreated then asks the device manager for the device. Once the device is
 * ready, whether fresh or cached, refreshState builds the history proxy and device handle from it,
 * and refreshData fetches the history list. The view receives at most COOK_HISTORY_SHOW_NUMBER
 * entries. iotId and mProductKey must be set before onViewCreated runs.
 */
package com.aliyun.iot.ilop.horizontal_page_new.fragment

import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.properties.common.WifiMacImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.horizontal_page.handle.SingleBoxStoveImpl
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.CookHistoryProxy
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.ICookHistory
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.ViewPagerPresenter

class CookHistoryPresenter : ViewPagerPresenter<CookHistoryContract.View, CookHistoryContract.Model>,
    CookHistoryContract.Presenter {

    lateinit var iotId: String
    var mDeviceHandle: IDeviceHandle? = null
    private var mCookHistoryProxy: ICookHistory? = null
    private var marsDevice: CommonMarsDevice? = null
    lateinit var mProductKey: String
    var productType = ""
    lateinit var mWifimac: String
    /**
     * Upper bound on how many history entries reach the view.
     */
    val COOK_HISTORY_SHOW_NUMBER = 40

    constructor() : super()

    /**
     * Only this constructor installs a CookHistoryModel.
     */
    constructor(view: CookHistoryContract.View) : super() {
        setModel(CookHistoryModel())
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
        // With a null bundle the lateinit fields stay unset and productType stays empty; a missing
        // key throws through the !! operator.
        savedInstanceState?.let { bundle ->
            //必存入的字段,在下列的方法里面获取
            iotId = bundle.getString("iotId")!!
            mProductKey = bundle.getString("productKey")!!

            //根据iotId获取deviceInfo
            productType =
                BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.productModel ?: ""
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        initDevice()
    }

    private fun initDevice() {
        MarsDevicesManager.get()
            .getDeviceByIotId(context, iotId, mProductKey, object : CommonMarsDevice.OnDeviceCallBack {
                override fun onInit(device: CommonMarsDevice) {
                    marsDevice = device
                    refreshState()
                    refreshData()
                }

                override fun onInitFail(msg: String) {
                    // Initialisation failed, so no history will load; only the loading indicator
                    // is cleared.
                    this@CookHistoryPresenter.view.hideLoading()
                }

                override fun onInitCache(device: CommonMarsDevice) {
                    // A cached device is asked to refresh its properties and status, then takes
                    // the same path as onInit.
                    marsDevice = device
                    marsDevice?.refreshProperties()
                    marsDevice?.getStatus(null)
                    refreshState()
                    refreshData()
                }

                override fun onStartInit() {
                    Logger.t("")
                }

            })
    }

    private fun refreshState() {
        marsDevice?.apply {

            // Replaces the bundle's product key with the device's own, or an empty string if the
            // device has no info.
            mProductKey = getDeviceInfo()?.getProductKey() ?: ""
            // Must run before refreshData; while this proxy is null, getCookHistory does nothing
            // and the view is never refreshed.
            mCookHistoryProxy = CookHistoryProxy(mProductKey, this)
            mDeviceHandle =SingleBoxStoveImpl(mProductKey, this).apply {
                initProxy()
            }
            // Empty when the WifiMac parameter is missing or is not a WifiMacImpl.
            mWifimac = (getParamImpl("WifiMac") as? WifiMacImpl)?.state ?: ""
        }
    }

    override fun getCookHistory() {
        mCookHistoryProxy?.getCookHistoryList(iotId,object : OnCallBack<ArrayList<CookHistoryProp>> {
            override fun fail(msg: String) {
                // On failure the view is shown an empty list.
                view.refreshCookHistory(arrayListOf())
            }

            override fun success(list: ArrayList<CookHistoryProp>) {
                // For example, 55 entries pass only indices 0 to 39, in order; a list of 40 or
                // fewer is passed unchanged.
                if (list.size > COOK_HISTORY_SHOW_NUMBER){
                    val mList = ArrayList<CookHistoryProp>()
                    for (listIndex in 0 until list.size){
                        if (listIndex<COOK_HISTORY_SHOW_NUMBER){
                            mList.add(list[listIndex])
                        }
                    }
                    view.refreshCookHistory(mList)
                }else{
                    view.refreshCookHistory(list)
                }
            }
        })
    }

    fun refreshData() {
        getCookHistory()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun resume() {

    }

}
