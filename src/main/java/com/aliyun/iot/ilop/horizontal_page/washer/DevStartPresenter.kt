/*
 * Drives a washer start screen by tying the view to one device looked up through
 * MarsDevicesManager by iotId and product key. On view creation it registers a network observer
 * and requests the device. When the device is ready, from live data or from cache, refreshState
 * builds the property proxies and listeners, and refreshData then pushes wash data, a content
 * entry, wash history, accessory state and device state to the view. refreshState must run first,
 * because refreshData reads mWifimac and the proxies that it sets. The error-code and status
 * listeners both feed getDevState, and onDestroy detaches the listeners and the network observer.
 */
package com.aliyun.iot.ilop.horizontal_page.washer

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.aliyun.alink.linksdk.tools.ThreadTools
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnDeviceUnbindListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.common.WifiMacImpl
import com.aliyun.iot.ilop.horizontal_page.washer.data.WashDataEntry
import com.aliyun.iot.ilop.horizontal_page.washer.handle.AiCommonWasherImpl
import com.aliyun.iot.ilop.horizontal_page_new.dialog.entry.ContentEntry
import com.aliyun.iot.ilop.horizontal_page_new.model.NfcDialogDevStatusEnum
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryData
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.IWasherHistory
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.WashHistoryProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.ErrorCodeProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.IErrorCode
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.IOilClear
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.OilClearProxy
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.NetStateReceiver
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.NetworkUtils

class DevStartPresenter : ViewPresenter<DevStartContract.View,
        DevStartContract.Model>, DevStartContract.Presenter {
    /**
     * Comes back from saved state in onCreate; it is lateinit, so reading it before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var iotId: String
    /**
     * Restored in onCreate, then overwritten in refreshState with the device's product key, or an
     * empty string when the device info has none.
     */
    lateinit var mProductKey: String
    /**
     * Read from the device's WifiMac parameter in refreshState and used as the key for
     * getWashData.
     */
    lateinit var mWifimac: String
    var isFirst = false

    constructor()
    /**
     * Only this constructor assigns a model; the no-arg constructor leaves the inherited model as
     * it is.
     */
    constructor(view: DevStartContract.View?) : super(view) {
        this.model = CookBookCategoryModel()
    }

    //mapperDeviceHandle
    var mDeviceHandle: IWasherDeviceService? = null

    /**
     * Kept as a field so that onDestroy can remove the same instance it registered.
     */
    private var unBindListener: OnDeviceUnbindListener? = null
    var netChangeObserver: NetStateReceiver.NetChangeObserver? = null
    var isNetworkConnected = false

    // 通用的marsDevice
    private var marsDevice: CommonMarsDevice? = null
    private var onDeviceStateChange: OnDevicePropertiesChangeListener? = null
    private var mWashHistoryProxy: IWasherHistory? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    private var mErrorCodeProxy: IErrorCode? = null
    private var mOilClearProxy: IOilClear? = null
    private var mErrorService: ErrorCodeServiceImpl? = null
    /**
     * Set by the first startAct call, after which later startAct calls return early, so repeated
     * taps start one activity.
     */
    private var isCloseing = false
    /**
     * The most wash-history records handed to the view.
     */
    val WASH_HISTORY_SHOW_NUMBER = 10

    private fun initDevice() {
        netChangeObserver = object : NetStateReceiver.NetChangeObserver {
            override fun onNetConnected(type: NetworkUtils.NetworkType?) {
                isNetworkConnected = true
            }

            override fun onNetDisConnect() {
                isNetworkConnected = false
                ToastHelper.toast(context, "网络不可用，请连接网络")
            }

        }
        // Paired with removeRegisterObserver in onDestroy.
        NetStateReceiver.registerObserver(netChangeObserver)
        // On unbind, closing the dialog calls startActAndFinish(null), which opens the device
        // activity without animation and finishes this one.
        unBindListener = OnDeviceUnbindListener {
            val dialog = HxrDialog.builder(context)
                    .setTitle("设备已解绑")
                    .setLeftTxet("知道了")
                    .setLeftClick { dialog, which ->
                        dialog.dismiss()
                        startActAndFinish(null);
                    }
                    .show();
        }

        // Registered on the device but empty; state updates reach the view through the proxy
        // listeners set up in refreshState.
        onDeviceStateChange = OnDevicePropertiesChangeListener {
        }
        // Either init path stores the device, attaches both listeners, then runs refreshState
        // before refreshData.
        MarsDevicesManager.get().getDeviceByIotId(context, iotId, mProductKey, object : CommonMarsDevice.OnDeviceCallBack {
            override fun onInit(device: CommonMarsDevice) {
                marsDevice = device
                marsDevice?.addDeviceUnBindListener(unBindListener!!)
                marsDevice?.addDevicePropertiesListener(onDeviceStateChange!!)

                refreshState()
                refreshData()
            }

            // On the cached path it also asks the device to refresh its properties and status, on
            // top of the values already held.
            override fun onInitCache(device: CommonMarsDevice) {
                marsDevice = device
                marsDevice?.addDeviceUnBindListener(unBindListener!!)
                marsDevice?.addDevicePropertiesListener(onDeviceStateChange!!)
                marsDevice?.refreshProperties()
                marsDevice?.getStatus(null)
                refreshState()
                refreshData()
            }

            // Failure only hides the loading indicator; no proxies are built, so marsDevice stays
            // null.
            override fun onInitFail(msg: String) {
                view.hideLoading()
            }

            override fun onStartInit() {
                Logger.t("")
            }

        })
    }

    /**
     * Returns at once while no device is held; otherwise it rebuilds every proxy on each call but
     * creates mDeviceHandle only once.
     */
    private fun refreshState() {
        val marsDevice = marsDevice ?: return
        mProductKey = marsDevice?.getDeviceInfo()?.productKey ?: ""
        if (mDeviceHandle == null) {
            mDeviceHandle = AiCommonWasherImpl(mProductKey, marsDevice)
        }
        mWashHistoryProxy = WashHistoryProxy(mProductKey, marsDevice)
        mErrorCodeProxy = ErrorCodeProxy(mProductKey, marsDevice)
        mStatusProperty = marsDevice?.getDeviceStatusProperty()
        mOilClearProxy = OilClearProxy(mProductKey, marsDevice)
        mOilClearProxy?.setValueChangedListener { paramName, data -> view.refreshAccessoriesState(data.value) }
        mErrorService = ErrorCodeServiceImpl(mProductKey)
        // An error-code change is combined with the current status enable flag, and a status
        // change below is combined with the current error code, so either source re-evaluates the
        // combined state.
        mErrorCodeProxy?.setValueChangedListener { paramName, data -> getDevState(data, mStatusProperty?.state?.enable!!) }
        mErrorCodeProxy?.let {
            getDevState(it.errorCode, mStatusProperty?.state?.enable!!)
        }
        mStatusProperty?.let {
            it.addOnParamChangeListener { paramName, data -> getDevState(mErrorCodeProxy?.errorCode ?: 0, data.enable) }
            getDevState(mErrorCodeProxy?.errorCode ?: 0, it.state.enable)
        }
        // The WifiMac parameter supplies the key that refreshData later passes to getWashData.
        val paramWifiMac: WifiMacImpl? = marsDevice?.getParamImpl("WifiMac") as WifiMacImpl
        mWifimac = paramWifiMac?.getState() ?: ""
    }

    /**
     * Getting the accessory state
     */
    override fun getAccessoriesState() {
        view.refreshAccessoriesState(mOilClearProxy?.oilClearState ?: 0)
    }

    /**
     * Offline wins over any error code. With enable true, code 0 gives NORMAL. A non-zero code
     * that mErrorService reports as lack of water also gives NORMAL. Any other code gives
     * ERRORCODE.
     */
    fun getDevState(errorCode: Int, enable: Boolean) {
        if (!enable) {
            view.refreshDevState(NfcDialogDevStatusEnum.DEVICEOFFLINE)
        } else if (errorCode == 0 || mErrorService!!.isLackOfWater(errorCode)) {
            view.refreshDevState(NfcDialogDevStatusEnum.NORMAL)
        } else {
            view.refreshDevState(NfcDialogDevStatusEnum.ERRORCODE)
        }
    }

    /**
     * Get the state of the boot page
     */
    fun getIsFirstViewState() {
        view.issFirstShowView(isFirst)
    }

    override fun getJiTang() {
        (model as DevStartContract.Model).getJiTang().subscribe(object : DevCookBookBizCommonObserver<ContentEntry>(view, this, true) {
            override fun onResponse(entry: ContentEntry?) {
                view.refreshJiTang(entry?.content)
            }
        })
    }

    override fun getWashData(iotId: String) {
        (model as DevStartContract.Model).getWashData(iotId).subscribe(object : DevCookBookBizCommonObserver<WashDataEntry>(view, this, true) {
            // On error, null is passed, so the view must handle a missing entry.
            override fun onError(e: Throwable) {
                view.refreshWashData(null)
            }

            override fun onResponse(entry: WashDataEntry?) {
                view.refreshWashData(entry)
            }
        })
    }

    /**
     * Results arrive through a callback and are posted to the UI thread before the view is
     * touched.
     */
    override fun getWashHistory() {
        Logger.d("DeviceStartDialogACT 初始化信息iotId=$iotId")
        mWashHistoryProxy?.getWashHistoryList(object : OnCallBack<WashHistoryData> {
            override fun success(list: WashHistoryData) {
                ThreadTools.runOnUiThread {
                    // With 15 records, the loop copies indices 0 to 9 into the cleared list, so 10
                    // reach the view. With 10 or fewer, the original records pass unchanged.
                    if (list.wishHistoryRespDTOIPage.records.size > WASH_HISTORY_SHOW_NUMBER) {
                        val newlist = list.wishHistoryRespDTOIPage.records.toMutableList() as ArrayList
                        newlist.clear();
                        for (i in list.wishHistoryRespDTOIPage.records.indices) {
                            if (i < WASH_HISTORY_SHOW_NUMBER) {
                                newlist.add(list.wishHistoryRespDTOIPage.records.get(i))
                            }
                        }
                        view.refreshWashHistory(newlist)
                    } else {
                        view.refreshWashHistory(list.wishHistoryRespDTOIPage.records)
                    }
                }
            }

            // A failure shows an empty history instead of leaving the old list.
            override fun fail(msg: String) {
                ThreadTools.runOnUiThread {
                    view.refreshWashHistory(ArrayList())
                }
            }

        })
    }

    /**
     * With no saved state, iotId, mProductKey and isFirst keep whatever values they held before.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
        if (savedInstanceState != null) {
            iotId = savedInstanceState.getString("iotId")!!
            mProductKey = savedInstanceState.getString("productKey")!!
            isFirst = savedInstanceState.getBoolean("isFirst")
        }
    }

    /**
     * Device lookup starts only once the view exists, since the callbacks update the view.
     */
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        initDevice()
    }

    /**
     * Listeners are removed only when a device was obtained; clearing marsDevice makes a later
     * refreshState return at once.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (unBindListener != null && marsDevice != null) {
            marsDevice?.removeDeviceUnBindListener(unBindListener!!)
        }
        if (onDeviceStateChange != null && marsDevice != null) {
            marsDevice?.removeDevicePropertiesListener(onDeviceStateChange!!)
        }
        if (netChangeObserver != null) {
            NetStateReceiver.removeRegisterObserver(netChangeObserver)
        }
        marsDevice = null
    }

    /**
     * Fires the wash-data, content and history requests, then updates the view with the cached
     * guide flag, the accessory state and the combined device state.
     */
    override fun refreshData() {
        getWashData(mWifimac)
        getIsFirstViewState()
        getJiTang()
        getWashHistory()
        getAccessoriesState()
        getDevState(mErrorCodeProxy?.errorCode ?: 0, mStatusProperty?.state?.enable!!)
    }

    /**
     * With a null bundle the extras go straight onto the intent; otherwise the caller's bundle is
     * modified in place and copied into the intent. animShow is true here.
     */
    override fun startAct(bundle: Bundle?) {
        if (isCloseing) return
        isCloseing = true
        val intent = Intent(context, HorizonWasherDeviceActivity::class.java)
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
        context.startActivity(intent)
    }

    /**
     * Unlike startAct it has no isCloseing guard, passes animShow false and finishes the hosting
     * activity after starting the new one.
     */
    override fun startActAndFinish(bundle: Bundle?) {
        val intent = Intent(context, HorizonWasherDeviceActivity::class.java)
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
        context.startActivity(intent)
        (context as FragmentActivity).finish()

    }
}
