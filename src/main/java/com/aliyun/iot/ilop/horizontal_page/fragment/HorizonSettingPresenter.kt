/*
 * Loads the data behind the settings tabs and reports it to the view. onCreate reads iotId and
 * productKey from the arguments and looks the device up to build an OTA manager. initSettingInfo
 * then starts two independent requests: the OTA status query feeds showState, and the account
 * lookup feeds showSettingInfo. When no device or context is found, no OTA manager exists, so only
 * the account request reports back.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import android.os.Bundle
import android.os.Message
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusListInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewQueryStatusCallback
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.IOTAManage
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.OTAManageProxy
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.ViewPresenter

class HorizonSettingPresenter :ViewPresenter<HorizonSettingContract.View, HorizonSettingContract.Model>, HorizonSettingContract.Presenter  {
    /**
     * Set in onCreate only when the device lookup succeeds; while null, refreshOtaInfo does
     * nothing.
     */
    private var mOTAManage: IOTAManage? = null
    var iotId = ""
    var productKey = ""
    /**
     * Latest OTA progress entry, with the list's total log copied onto it.
     */
    private var otaInfo: OTANewUpdateProgressInfo? = null

    constructor() : super()
    /**
     * Installs a HorizonSettingModel as the model.
     */
    constructor(view: HorizonSettingContract.View) : super() {
        setModel(HorizonSettingModel())
    }

    /**
     * Requests device info for iotId; success and failure are each packed into a Message with the
     * codes marked below, and error code 401 produces none.
     */
    private fun getShareInfo(iotId: String){
        DevSettingBusiness.getDevInfo(iotId,
            object : OnDevCompletedListener<Any> {
                override fun onSuccess() {
                }

                override fun onSuccess(response: Any?) {
                    val devInfoListBean = response as DevInfoListBean
                    val message = Message()
                    // share info loaded
                    message.what = 117
                    message.obj = devInfoListBean
                }

                override fun onFailed(e: Exception) {
                    val message = Message()
                    // share info failed
                    message.what = 118
                }
                override fun onFailed(
                    errorCode: Int,
                    s: String,
                    s1: String
                ) {
                    if (errorCode == 401) {
                    } else {
                        val message = Message()
                        message.what = 118
                    }
                }
            })
    }



    /**
     * Success and both failures call showSettingInfo, which creates the tab adapters. Any
     * nonzero owned counts as owner; on failure the SHARE tab is left out.
     */
    private fun refreshAccount(iotId: String){
        EqShareBusiness.getInstance().getByAccountAndDev(iotId,
            object : OnDevCompletedListener<Any> {
                override fun onSuccess() {
                }

                override fun onSuccess(response: Any?) {
                    val devInfoBean: DevInfoBean = response as DevInfoBean
                    view.showSettingInfo(devInfoBean.owned != 0)
                }

                override fun onFailed(e: Exception) {
                    view.showSettingInfo(false)
                }

                override fun onFailed(errorCode: Int, s: String, s1: String) {
                    view.showSettingInfo(false)
                }
            })
    }

    private fun refreshOtaInfo(){
        // Module labels whose OTA status is queried in a single call.
        val strLabel = arrayListOf("default","dis","pwr","mid","power","head")
        mOTAManage?.getCurrentOTAInfoNew(strLabel ,object : IOTANewQueryStatusCallback{
            override fun onMultiResultResponse(info: OTANewStatusListInfo?) {
                var pInfo:OTANewUpdateProgressInfo? = null
                // Only the first entry is used; a null or empty list leaves pInfo null, so nothing
                // is stored or reported.
                if (info != null && info.list != null && (info.list?.size ?: 0) > 0){
                    pInfo = info.list?.get(0)
                }
                // Posted so the stored info and the view are updated on the main thread.
                ThreadPool.MainThreadHandler.getInstance().post{
                    pInfo?.also {
                        otaInfo = it
                        otaInfo?.totalLog = info?.totalLog ?: ""
                        // Up to date means the update succeeded or its otaType is anything but
                        // CONFIRM; e.g. status FAILED with otaType CONFIRM gives false, so
                        // showState raises the ABOUT_US red dot.
                        view.showState((it.status == "SUCCEEDED") || (it.otaType != "CONFIRM"))
                    }
                }

            }

            override fun onFailure(error: String?) {
                // Failures are only logged; the view keeps its current red dot state.
                Logger.e(error ?: "")
            }

            override fun onResponse(info: OTANewStatusInfo?) {

            }
        })
    }


    /**
     * Both requests start at once and neither waits for the other, so their answers can reach the
     * view in either order.
     */
    override fun initSettingInfo(iotId:String) {
       refreshOtaInfo()
       refreshAccount(iotId)
    }



    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        arguments?.apply {
            // Both keys must be present, or the cast to String throws.
            iotId = getString("iotId") as String
            productKey = getString("productKey") as String
            // Without a context no device lookup happens, but the settings requests below still
            // start.
            context?.apply {
                val device = MarsDevicesManager.get().getDeviceByIotId(this, iotId)
                if (device != null) {
                    mOTAManage = OTAManageProxy(productKey, device)
                }
            }
                initSettingInfo(iotId)
        }
    }
}
