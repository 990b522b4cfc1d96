/*
 * Drives a device start dialog for one device named by iotId and product key. onCreate reads the
 * ids from the bundle, and onViewCreated then registers a network observer and asks
 * MarsDevicesManager for the device. When the device arrives, refreshState builds the per-device
 * proxies and listeners. refreshData then starts the model requests and pushes oil, error and
 * online state to the view. startAct and startActAndFinish open HorizonSingleBoxDeviceActivity,
 * and onDestroy removes every listener this presenter registered.
 */
package com.aliyun.iot.ilop.horizontal_page_new.dialog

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
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.common.WifiMacImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.horizontal_page.activity.HorizonSingleBoxDeviceActivity
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.CookDataEntry
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.horizontal_page.handle.SingleBoxStoveImpl
import com.aliyun.iot.ilop.horizontal_page_new.dialog.entry.ContentEntry
import com.aliyun.iot.ilop.horizontal_page_new.model.NfcDialogDevStatusEnum
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.CookHistoryProxy
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.ICookHistory
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.integratedstove.cookstart.BoxStartProxy
import com.aliyun.iot.ilop.template.integratedstove.cookstart.IBoxStartService
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.ErrorCodeProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.IErrorCode
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.IOilClear
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.OilClearProxy
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.NetStateReceiver
import com.tortelin.mylibrary.util.TimeCalcUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.NetworkUtils

import java.util.ArrayList

class DevStartPresenter : ViewPresenter<DevStartContract.View, DevStartContract.Model>,
    DevStartContract.Presenter {
    /**
     * Set in onCreate from the bundle. Reading it before then, or after onCreate got a null
     * bundle, throws UninitializedPropertyAccessException.
     */
    lateinit var iotId: String
    /**
     * refreshState overwrites this with the device's own product key, or "" if the device has
     * none.
     */
    lateinit var mProductKey: String
    private var mCookHistoryProxy: ICookHistory? = null
    /**
     * Read from the "isFirst" bundle flag and passed unchanged to the view by getIsFirstViewState.
     */
    var isFirst = false

    private var mOilClearProxy: IOilClear? = null
    private var mErrorCodeProxy: IErrorCode? = null
    private var mErrorService: ErrorCodeServiceImpl? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    /**
     * Kept so the status listener is added only once across repeated refreshState calls and can be
     * removed in onDestroy.
     */
    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null
    /**
     * Assigned in refreshState and read by refreshData, so refreshState has to run first.
     */
    lateinit var mWifimac: String

    lateinit var mIBoxStartService: IBoxStartService
    /**
     * Created only on the first refreshState; later device callbacks reuse the same handle.
     */
    var mDeviceHandle: IDeviceHandle? = null
    private var marsDevice: CommonMarsDevice? = null

    private var unBindListener: OnDeviceUnbindListener? = null
    private var onDeviceStateChange: OnDevicePropertiesChangeListener? = null
    var isNetworkConnected: Boolean = false
    var netChangeObserver: NetStateReceiver.NetChangeObserver? = null
    /**
     * The product model from the bound-device cache, which is given to ErrorCodeServiceImpl.
     */
    var productType: String = ""

    /**
     * Sets neither a view nor a model, so the model calls below need the other constructor.
     */
    constructor() : super()

    private fun initDevice() { //初始化设备
        // Tracks connectivity into isNetworkConnected and shows a toast on loss. It is registered
        // globally and must be removed in onDestroy.
        netChangeObserver = object : NetStateReceiver.NetChangeObserver {
            override fun onNetConnected(type: NetworkUtils.NetworkType?) {
                isNetworkConnected = true
            }

            override fun onNetDisConnect() {
                isNetworkConnected = false
                ToastHelper.toast(context, "网络不可用，请连接网络")
            }
        }
        netChangeObserver?.let {
            NetStateReceiver.registerObserver(it) //注册监听
        }
        // On unbind, shows a one-button dialog whose dismiss opens the device page without
        // animation and finishes this activity.
        unBindListener = object : OnDeviceUnbindListener {
            override fun unBind() {
                val builder = HxrDialog.builder(context)
                    .setTitle("设备已解绑")
                    .setLeftTxet("知道了")
                    .setLeftClick { dialog, it
                        ->
                        dialog.dismiss()
                        //跳转设备页并关闭当前页面
                        startActAndFinish(null)
                    }
                    .show()
            }

        }
        onDeviceStateChange = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
            }

        }
        // The two success callbacks differ: onInitCache also refreshes properties and status
        // before building state, while onInit goes straight to refreshState and refreshData.
        MarsDevicesManager.get().getDeviceByIotId(
            context,
            iotId,
            mProductKey,
            object : CommonMarsDevice.OnDeviceCallBack {
                override fun onInitCache(device: CommonMarsDevice) {
                    marsDevice = device
                    marsDevice?.addDeviceUnBindListener(unBindListener!!)
                    marsDevice?.addDevicePropertiesListener(onDeviceStateChange!!)
                    marsDevice?.refreshProperties()
                    marsDevice?.getStatus(null)
                    refreshState()
                    refreshData()
                }

                override fun onInit(device: CommonMarsDevice) {
                    marsDevice = device
                    marsDevice?.addDeviceUnBindListener(unBindListener!!)
                    marsDevice?.addDevicePropertiesListener(onDeviceStateChange!!)
                    refreshState()
                    refreshData()
                }

                override fun onStartInit() {
                    Logger.t("")
                }

                // On failure only the loading view is hidden, so refreshState and refreshData
                // never run and the proxies stay null.
                override fun onInitFail(msg: String) {
                    view.hideLoading()

                }

            }
        )
    }

    /**
     * Returns at once when no device is held, for example after onDestroy has nulled it.
     */
    private fun refreshState() {
        val marsDevice = marsDevice ?: return
        marsDevice?.let {
            mProductKey = marsDevice?.getDeviceInfo()?.productKey ?: ""
            if (mDeviceHandle == null) {
                mDeviceHandle = SingleBoxStoveImpl(mProductKey, marsDevice).apply {
                    initProxy()
                }
            }
            mIBoxStartService = BoxStartProxy(mProductKey, marsDevice!!)
            mCookHistoryProxy = CookHistoryProxy(mProductKey, marsDevice)
            mErrorCodeProxy = ErrorCodeProxy(mProductKey, marsDevice)
            mStatusProperty = marsDevice?.deviceStatusProperty
            mOilClearProxy = OilClearProxy(mProductKey, marsDevice)
            mOilClearProxy?.setValueChangedListener(object : OnParamChangeListener<SwitchEnum> {
                override fun onChange(paramName: String, data: SwitchEnum) {
                    view.refreshOilState(data.value)
                }
            })
            mErrorService = ErrorCodeServiceImpl(mProductKey, productType)
            mErrorCodeProxy?.setValueChangedListener(object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, data: Int) {
                    // Recomputes view state from the pushed error code and the current online
                    // flag. A status property or state that is null makes the !! throw.
                    getDevState(data, mStatusProperty?.state?.enable!!)
                }
            })
            // A null error code from the proxy is treated as 0, meaning no error.
            getDevState(mErrorCodeProxy?.getErrorCode()?: 0, mStatusProperty?.state?.enable!!)
            mStatusProperty?.apply {
                // Guard so that repeated device callbacks do not stack duplicate status listeners.
                if (mStatusListener == null) {
                    mStatusListener = object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, data: StatusEnum) {
                            getDevState(mErrorCodeProxy?.getErrorCode()?: 0, data.enable)
                        }
                    }
                    addOnParamChangeListener(mStatusListener!!)
                }
                getDevState(mErrorCodeProxy?.getErrorCode()?: 0, state.enable)
            }
            // The "WifiMac" parameter must be a WifiMacImpl or the cast fails. A null state
            // becomes "".
            mWifimac = (marsDevice?.getParamImpl("WifiMac") as WifiMacImpl).state ?: ""

        }

    }

    /**
     * Maps online flag and error code to one of three view states, and needs mErrorService built
     * by refreshState. For example, enable=true with code 0 gives NORMAL. enable=true with a
     * lack-of-water code also gives NORMAL. enable=true with any other nonzero code gives
     * ERRORCODE. enable=false gives DEVICEOFFLINE whatever the code.
     */
    fun getDevState(errorCode: Int, enable: Boolean) {
        if (enable) {
            if (errorCode == 0 || mErrorService!!.isLackOfWater(errorCode)) {
                view.refreshDevState(NfcDialogDevStatusEnum.NORMAL)
            } else {
                view.refreshDevState(NfcDialogDevStatusEnum.ERRORCODE)
            }
        } else {
            view.refreshDevState(NfcDialogDevStatusEnum.DEVICEOFFLINE)
        }

    }

    /**
     * Set by startAct and never cleared here, so only the first startAct call launches the
     * activity.
     */
    private var isCloseing = false



    /**
     * Installs CookBookCategoryModel, which the model calls below cast to DevStartContract.Model.
     */
    constructor(view: DevStartContract.View?) : super(view) {
        setModel(CookBookCategoryModel())
    }

    /**
     * Before refreshState builds the proxy, the safe call skips the request and the view gets no
     * update. A failed request sends an empty list.
     */
    override fun getCookHistory() {
        Logger.d("DeviceStartDialogACT 初始化信息iotId=$iotId")
        mCookHistoryProxy?.getCookHistoryList(iotId, object : OnCallBack<ArrayList<CookHistoryProp>> {
            override fun fail(msg: String) {
                view.refreshCookHistory(arrayListOf())
            }

            override fun success(data: ArrayList<CookHistoryProp>) {
                // Trims to the first COOK_HISTORY_SHOW_NUMBER entries. With 15 records, indexes 0
                // to 9 are kept and 10 to 14 dropped.
                if (data.size > COOK_HISTORY_SHOW_NUMBER) {
                    //最多显示COOK_HISTORY_SHOW_NUMBER个菜谱
                    val list = ArrayList<CookHistoryProp>()
                    data.forEachIndexed { index, cookHistoryProp ->
                        if (index < COOK_HISTORY_SHOW_NUMBER) {
                            list.add(cookHistoryProp)
                        }
                    }
                    view.refreshCookHistory(list)
                } else {
                    view.refreshCookHistory(data)
                }
            }

        })
    }

    /**
     * Errors send null to the view, so the view must accept a missing entry.
     */
    override fun getCookData(iotId: String) {
        (model as DevStartContract.Model).getCookData(iotId).subscribe(object :
            DevCookBookBizCommonObserver<CookDataEntry>(view, this, true) {
            override fun onError(e: Throwable) {
                view.refreshCookData(null)
            }

            override fun onResponse(entry: CookDataEntry?) {
                view.refreshCookData(entry)
            }
        })
    }

    /**
     * Only onResponse is overridden, so errors go to DevCookBookBizCommonObserver's default
     * handling. A null entry sends null content.
     */
    override fun getJiTang() {
        (model as DevStartContract.Model).getJiTang().subscribe(object :
            DevCookBookBizCommonObserver<ContentEntry>(view, this, true) {
            override fun onResponse(entry: ContentEntry?) {
                view.refreshJiTang(entry?.content)
            }
        })
    }

    /**
     * Sends 0 when the proxy is not built yet or has no state.
     */
    override fun getOilState() {
        view.refreshOilState(mOilClearProxy?.getOilClearState() ?: 0)
    }


    /**
     * The argument is the product type that DeviceInfoEnum derives from the product key, not the
     * key itself.
     */
    override fun getConvenientMenu(productModel: String) {
        (model as DevStartContract.Model).getConvenientMenu(productModel).subscribe(object :
            DevCookBookBizCommonObserver<ArrayList<QuickMenuEntity>>(view, this, true) {
            override fun onResponse(entry: ArrayList<QuickMenuEntity>?) {
                view.refreshConvenientMenu(entry)
            }
        })
    }

    fun getIsFirstViewState() {
        view.issFirstShowView(isFirst)
    }

    /**
     * Adds iotId, productKey and animShow=true to the given bundle, or to the intent when none is
     * given. The current activity stays open.
     */
    override fun startAct(bundle: Bundle?) {
        if (isCloseing) {
            return
        }
        isCloseing = true
        val intent = Intent(context, HorizonSingleBoxDeviceActivity::class.java)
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
     * Unlike startAct this has no isCloseing guard, and it sets animShow=false. The context must
     * be a FragmentActivity or the finish cast fails.
     */
    override fun startActAndFinish(bundle: Bundle?) {
        val intent = Intent(context, HorizonSingleBoxDeviceActivity::class.java)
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

    /**
     * Both ids are cast to non-null String, so a missing key fails here rather than later.
     */
    override fun onCreate(bundle: Bundle?, bundle1: Bundle?) {
        super.onCreate(bundle, bundle1)

        bundle?.let {
            iotId = it.getString("iotId") as String
            mProductKey = it.getString("productKey") as String
            isFirst = it.getBoolean("isFirst")
            // Falls back to "" when the iotId is not in the bound-device cache.
            productType = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.productModel ?: ""

        }

    }

    /**
     * Starts the three model requests and the history request, then pushes the oil and device
     * state directly. The last two lines need the status property and mWifimac, so this must
     * follow refreshState.
     */
    override fun refreshData() {
        getConvenientMenu(DeviceInfoEnum.getProductTypeByProductKey(mProductKey))
        getIsFirstViewState()
        getJiTang()
        getCookHistory()
        getOilState()
        getDevState(mErrorCodeProxy?.getErrorCode()?: 0, mStatusProperty?.state?.enable!!)

        view.refreshPeopleMadeCook(DeviceInfoEnum.getProductTypeByProductKey(mProductKey), mWifimac,mProductKey,iotId)
    }

    /**
     * Device setup waits until the view exists because the device callbacks update the view.
     */
    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        initDevice()

    }

    /**
     * Removes the unbind, properties, status and network listeners, then drops the device so a
     * late refreshState returns early.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        unBindListener?.let {
            marsDevice?.removeDeviceUnBindListener(it)
        }

        onDeviceStateChange?.let {
            marsDevice?.removeDevicePropertiesListener(it)
        }
        mStatusListener?.let {
            mStatusProperty?.removeOnParamChangeListener(it)
        }
        netChangeObserver?.let {
            NetStateReceiver.removeRegisterObserver(it)
        }
        marsDevice = null
    }

    /**
     * The maximum number of cook history entries handed to the view.
     */
    val COOK_HISTORY_SHOW_NUMBER: Int = 10
}
