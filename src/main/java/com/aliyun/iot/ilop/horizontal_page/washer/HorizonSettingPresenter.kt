/*
 * Fetches two facts for the washer settings screen and passes them to its view: the OTA update
 * state, which drives the red dot on the About tab, and whether the account owns the device, which
 * drives the Share tab. onCreate reads iotId and productKey from the arguments and builds an
 * OTAManageProxy for the matching device. onViewCreated then calls initSettingInfo, which starts
 * the OTA status query and the ownership lookup. Every callback posts to the main-thread handler
 * before it calls view.showState or view.showSettingInfo.
 */
package com.aliyun.iot.ilop.horizontal_page.washer

import android.os.Bundle
import android.util.Log

import com.aliyun.iot.aep.sdk.threadpool.ThreadPool
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusListInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewQueryStatusCallback
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.IOTAManage
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.OTAManageProxy
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.ViewPresenter

class HorizonSettingPresenter : ViewPresenter<HorizonSettingContract.View, HorizonSettingContract.Model>, HorizonSettingContract.Presenter {
    /**
     * Latest OTA progress entry, with the list-level totalLog copied onto it; it is only written
     * here, when a query returns a non-empty list.
     */
    private var otaInfo: OTANewUpdateProgressInfo? = null
    private var mOTAManage: IOTAManage? = null
    /**
     * Filled from the fragment arguments in onCreate, and read by the fragment when it builds its
     * pager adapter.
     */
    var iotId: String = ""
    var productKey: String = ""


    constructor()

    constructor(view: HorizonSettingContract.View) {
        // Called from the fragment's createPresenter; this constructor only sets up the model.
        model = HorizonSettingModel()
    }


    /**
     * The OTA query uses the proxy built in onCreate, while the iotId parameter goes only to the
     * ownership lookup.
     */
    override fun initSettingInfo(iotId: String) {
        refreshOtaInfo()
        refreshAccount(iotId)
    }

    private fun refreshOtaInfo() {
        // Module names sent with the query; only the first entry of the returned list is used
        // afterwards.
        val moduleList = arrayListOf<String>("default", "dis", "pwr", "mid", "power", "head")
        // If onCreate had no context or arguments, mOTAManage is null, nothing is queried and the
        // view keeps its current state.
        mOTAManage?.getCurrentOTAInfoNew(
            moduleList,
            object : IOTANewQueryStatusCallback {
                override fun onMultiResultResponse(result: OTANewStatusListInfo?) {
                    var data: OTANewUpdateProgressInfo? = null
                    // A null or empty list leaves otaInfo and the view untouched.
                    if (result != null && result!!.list != null && result!!.list!!.size > 0) {
                        data = result!!.list!![0]
                    }

                    ThreadPool.MainThreadHandler.getInstance().post(object :Runnable{
                        override fun run() {

                            if (data != null) run {


                                otaInfo = data
                                // totalLog belongs to the whole list result, so it is copied onto
                                // the kept entry and defaults to "" when absent.
                                otaInfo?.let { otaInfo -> otaInfo.totalLog = result?.totalLog ?: "" }

                                // True when the update succeeded or is not of type CONFIRM; for
                                // example, status IN_PROGRESS with otaType CONFIRM gives false,
                                // which makes the fragment show the red dot.
                                view.showState(data?.status == "SUCCEEDED" || data?.otaType != "CONFIRM")
                            }
                        }

                    })



                }

                // Single-result responses are only logged and do not change the view.
                override fun onResponse(result: OTANewStatusInfo?) {



                    Log.d("DefaultOTAManageImpl", "refreshOtaInfo onResponse ")

                }

                override fun onFailure(msg: String?) {
                    Log.d("DefaultOTAManageImpl", "refreshOtaInfo onFailure msg = " + msg)
                    Logger.e(msg?:"")

                    ThreadPool.MainThreadHandler.getInstance().post(object :Runnable{
                        override fun run() {
                            // On failure the fragment receives false, so the red dot is shown.
                            view.showState(false)
                        }

                    })



                }

            }
        )
    }

    /**
     * Asks EqShareBusiness for this account's relation to the device and turns it into the Share
     * tab decision.
     */
    private fun refreshAccount(iotId: String) {
        EqShareBusiness.getInstance().getByAccountAndDev(iotId, object : OnDevCompletedListener<Any> {
            override fun onSuccess() {

            }

            override fun onSuccess(result: Any?) {

                ThreadPool.MainThreadHandler.getInstance().post(object :Runnable{
                    override fun run() {

                        // A null result causes no view call.
                        result?.run {

                            try {
                                // If the cast fails, the exception is logged and showSettingInfo
                                // is not called; an owned value of 0 means the Share tab is not
                                // requested.
                                val data = result as DevInfoBean
                                Log.d("DefaultOTAManageImpl", "refreshAccount onsuccess ")
                                view.showSettingInfo(data.owned != 0)
                            } catch (e: Exception) {
                                Log.d("DefaultOTAManageImpl", "refreshAccount onsuccess exception = " + e.message)

                            }
                        }
                    }

                })



            }

            // A coded failure hides sharing, and so does the exception variant below.
            override fun onFailed(code: Int, message: String, localizedMsg: String) {
                Log.d("DefaultOTAManageImpl", "refreshAccount onfailed ")

                ThreadPool.MainThreadHandler.getInstance().post(object :Runnable{
                    override fun run() {

                        view.showSettingInfo(false)
                    }

                })



            }

            override fun onFailed(e: java.lang.Exception) {
                Log.d("DefaultOTAManageImpl", "refreshAccount onfailed exception = " + e.message)

                ThreadPool.MainThreadHandler.getInstance().post(object :Runnable{
                    override fun run() {

                        view.showSettingInfo(false)
                    }

                })
            }
        })

    }




    /**
     * Runs before onViewCreated, so iotId, productKey and mOTAManage are already set when the
     * queries start; a missing key in the arguments throws at the !! operator.
     */
    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)

        //在onCreate（）中获取初始化参数，控制层参数通过构造函数传入
        arguments?.let { arg ->
            this@HorizonSettingPresenter.iotId = arg.getString("iotId")!!
        this@HorizonSettingPresenter.productKey = arg.getString("productKey")!!

        // The device is looked up by iotId, so productKey and iotId must both be read before the
        // proxy is built.
        context?.let {
            mOTAManage =
                OTAManageProxy(
                    productKey,
                    MarsDevicesManager.get().getDeviceByIotId(it, iotId)
                )
        }
    }

    }

    override fun onViewCreated(savedInstanceState: Bundle?) {

        super.onViewCreated(savedInstanceState)

        //在onViewCreated中执各种初始化操作，控制层操作，以及开始各种回调
        Log.d("DefaultOTAManageImpl", "onViewCreated ")
        // Uses the field filled in onCreate; without arguments it is still the empty default.
        initSettingInfo(iotId)
    }

}
