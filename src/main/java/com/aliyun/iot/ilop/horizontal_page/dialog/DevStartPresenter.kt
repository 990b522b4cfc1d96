/*
 * Drives a device start dialog: it reads the device id and product key from the arguments, loads
 * the device through MarsDevicesManager, and fills the view with quick menus, cook data, cook
 * history, oil-clear state and error state. onCreate must run before onViewCreated, which shows
 * the loading state and starts device loading. Each successful device callback first runs
 * refreshState, which builds the proxies and reads the Wi-Fi MAC, and then refreshData, which uses
 * them. Buttons and the unbind dialog open HorizonSingleBoxDeviceActivity with the same id extras,
 * and onDestroy removes the device listeners.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnDeviceUnbindListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.common.WifiMacImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.horizontal_page.activity.HorizonSingleBoxDeviceActivity
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.CookDataEntry
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.horizontal_page.handle.SingleBoxStoveImpl
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.CookHistoryProxy
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.ICookHistory
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.ErrorCodeProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.IErrorCode
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.IOilClear
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.OilClearProxy
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.TimeCalcUtil
import com.renlano.huofen.util.NetworkUtils

class DevStartPresenter : ViewPresenter<DevStartContract.View, DevStartContract.Model>
    , DevStartContract.Presenter {
    var mDeviceHandle: IDeviceHandle? = null
    private var mCookHistoryProxy: ICookHistory? = null
    //设备状态代理
    private var mErrorCodeProxy: IErrorCode? = null
    //禁止重复进入标识
    private var isCloseing = false
    private var mOilClearProxy: IOilClear? = null

    //火星设备类
    private var marsDevice: CommonMarsDevice? = null
    /**
     * Set in onCreate with !! from the "iotId" argument, so a missing arguments bundle leaves this
     * uninitialized and initDevice would throw when it reads it.
     */
    lateinit var iotId: String
    /**
     * Starts as the "productKey" argument, then refreshState overwrites it with the loaded
     * device's key, or "" if the device has no info.
     */
    lateinit var mProductKey: String
    /**
     * Only assigned in refreshState, so refreshData must run after it or this lateinit read
     * throws.
     */
    lateinit var mWifimac: String
    //设备回调
    private var unBindListener: OnDeviceUnbindListener? = null
    private var onDeviceStateChange: OnDevicePropertiesChangeListener? = null
    /**********************用于区分设备机型******************/
    var productType = ""

    private fun initDevice() {
        // On unbind, a dialog is shown whose button relaunches the device page through
        // startActAndFinish(null), which also finishes the current activity.
        unBindListener = OnDeviceUnbindListener {
            HxrDialog.builder(context).apply {
                setTitle("设备已解绑")
                setLeftTxet("知道了")
                setLeftClick { dialog, _ ->
                    dialog.dismiss()
                    startActAndFinish(null)
                }.show()
            }
        }
        onDeviceStateChange = OnDevicePropertiesChangeListener {

        }
        MarsDevicesManager.get().getDeviceByIotId(
            context, iotId, mProductKey, object : CommonMarsDevice.OnDeviceCallBack {
                override fun onStartInit() {
                    Logger.t("")
                }

                // Both success callbacks store the device, register the two listeners, and refresh
                // in the same order: state first, then data.
                override fun onInit(device: CommonMarsDevice) {
                    //连网、连接服务器
                    marsDevice = device
                    // Both listeners are assigned at the top of initDevice, before loading starts,
                    // so the !! assertions hold here.
                    marsDevice?.addDeviceUnBindListener(unBindListener!!)
                    marsDevice?.addDevicePropertiesListener(onDeviceStateChange!!)
                    refreshState()
                    refreshData()
                }

                override fun onInitCache(device: CommonMarsDevice) {
                    //展示缓存数据
                    marsDevice = device
                    marsDevice?.addDeviceUnBindListener(unBindListener!!)
                    marsDevice?.addDevicePropertiesListener(onDeviceStateChange!!)
                    // For cached data the device is also asked to reload its properties and status
                    // before the view is filled.
                    marsDevice?.refreshProperties()
                    marsDevice?.getStatus(null)
                    refreshState()
                    refreshData()
                }

                // Failure only hides the loading state; nothing else is shown.
                override fun onInitFail(msg: String) {
                    view.hideLoading()

                }
            })
    }

    override fun getConvenientMenu(productModel: String) {
        model.getConvenientMenu(productModel).subscribe(object : DevCookBookBizCommonObserver<ArrayList<QuickMenuEntity>>
        (view, this, true) {
            override fun onResponse(t: ArrayList<QuickMenuEntity>?) {
                view.refreshConvenientMenu(t)
            }
        })
    }

    /**
     * refreshData passes the Wi-Fi MAC here, not the iotId. Errors are ignored, so the view keeps
     * whatever cook data it had.
     */
    override fun getCookData(iotId: String) {
        model.getCookData(iotId).subscribe(object : DevCookBookBizCommonObserver<CookDataEntry>(view, this, true) {
            override fun onResponse(t: CookDataEntry?) {
                view.refreshCookData(t)
            }

            override fun onError(e: Throwable) {
                //出错时不做处理
            }
        })
    }

    override fun getCookHistory() {
        // If refreshState has not run yet, the proxy is null and the view is never refreshed.
        mCookHistoryProxy?.getCookHistoryList(iotId, object : OnCallBack<ArrayList<CookHistoryProp>> {
            override fun success(result: ArrayList<CookHistoryProp>) {
                //最多显示10条
                val shownHistory = if (result.size > 10) {
                    ArrayList(result.take(10))
                } else {
                    result
                }
                view.refreshCookHistory(shownHistory)
            }

            override fun fail(s: String) {
                //获取数据失败，也刷新一下
                view.refreshCookHistory(ArrayList())
            }
        })

    }

    override fun getDevState() {
        // -2 marks "no network"; when the error proxy is not built yet, 0 is reported.
        if (NetworkUtils.isAvailableByPing()) {
            view.refreshDevState(mErrorCodeProxy?.getErrorCode() ?: 0)
        } else {
            view.refreshDevState(-2)
        }

    }

    /**
     * Same pattern as getDevState: -2 when offline, 0 when the oil-clear proxy is missing.
     */
    override fun getOilState() {
        if (NetworkUtils.isAvailableByPing())
            view.refreshOilState(mOilClearProxy?.getOilClearState() ?: 0)
        else {
            view.refreshOilState(-2)
        }
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        arguments?.let {
            iotId = it.getString("iotId")!!
            mProductKey = it.getString("productKey")!!
            val bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
            productType = bindDeviceInfo?.deviceInfo?.productModel ?: ""
        }
    }


    /**
     * Detaches both listeners from the device so its callbacks stop reaching this presenter and
     * its view after destruction.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        unBindListener?.apply {
            marsDevice?.removeDeviceUnBindListener(this)
        }
        onDeviceStateChange?.apply {
            marsDevice?.removeDevicePropertiesListener(this)
        }
        marsDevice = null
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        view.showInitLoading()
        initDevice()
    }


    constructor() : super()
    /**
     * Only this constructor assigns the model that getConvenientMenu and getCookData use.
     */
    constructor(view: DevStartContract.View?) : super(view) {
        model = CookBookCategoryModel()
    }

    /**
     * Order matters only in that every call relies on fields set by refreshState; the product type
     * here comes from the product key, not from the productType field.
     */
    override fun refreshData() {
        val productType = DeviceInfoEnum.getProductTypeByProductKey(mProductKey)
        getConvenientMenu(productType)
        getCookData(mWifimac)
        getCookHistory()
        getOilState()
        getDevState()
    }

    /**
     * The device handle is created once and kept, but the three proxies and their listeners are
     * rebuilt on every call. Oil-clear changes push SwitchEnum.value to the view, and error-code
     * changes push the raw code.
     */
    private fun refreshState() {
        marsDevice?.apply {
            mProductKey = getDeviceInfo()?.productKey ?: ""
            if (mDeviceHandle == null) {
                mDeviceHandle = SingleBoxStoveImpl(mProductKey, this).apply {
                    initProxy()
                }
            }
            mCookHistoryProxy = CookHistoryProxy(mProductKey, this)
            //错误码代理
            mErrorCodeProxy = ErrorCodeProxy(mProductKey, this)
            //油脂清洁代理
            mOilClearProxy = OilClearProxy(mProductKey, this).apply {
                setValueChangedListener(object : OnParamChangeListener<SwitchEnum> {
                    override fun onChange(paramName: String, data: SwitchEnum) {
                        view.refreshOilState(data.value)
                    }
                })
            }
            //设置错误码改变监听
            mErrorCodeProxy?.setValueChangedListener(object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, data: Int) {
                    //刷新UI界面
                    view.refreshDevState(data)
                }
            })
            //获取WiFi mac
            val wifiMacImpl: WifiMacImpl = getParamImpl("WifiMac") as WifiMacImpl
            // The WifiMac parameter's state becomes the MAC, or "" when that state is null.
            mWifimac = wifiMacImpl?.state ?: ""
        }
    }

    /**
     * Adds iotId, productKey and animShow=true either as intent extras or into the given bundle,
     * which is modified in place.
     */
    override fun startAct(bundle: Bundle?) {
        if (isCloseing) {
            return
        }
        isCloseing = true
        var intent = Intent(context, HorizonSingleBoxDeviceActivity::class.java)
        if (bundle == null) {
            intent.putExtra("iotId", iotId)
            intent.putExtra("productKey", mProductKey)
            intent.putExtra("animShow", true)
        } else {
            bundle.putString("iotId", iotId)
            bundle.putString("productKey", mProductKey)
            bundle.putBoolean("animShow", true)
            intent.putExtras(bundle)
        }
        TimeCalcUtil.startTime()
        context.startActivity(intent)
    }

    /**
     * Unlike startAct, this has no repeat guard and sets animShow=false. After launching, it
     * finishes the host, which must be a FragmentActivity or the cast throws.
     */
    override fun startActAndFinish(bundle: Bundle?) {
        var intent = Intent(context, HorizonSingleBoxDeviceActivity::class.java)
        if (bundle == null) {
            intent.putExtra("iotId", iotId)
            intent.putExtra("productKey", mProductKey)
            intent.putExtra("animShow", false)
        } else {
            bundle.putString("iotId", iotId)
            bundle.putString("productKey", mProductKey)
            bundle.putBoolean("animShow", false)
            intent.putExtras(bundle)
        }
        TimeCalcUtil.startTime()
        context.startActivity(intent)
        (context as FragmentActivity).finish()
    }
}
