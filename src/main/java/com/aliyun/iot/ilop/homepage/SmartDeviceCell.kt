/*
 * A Tangram home-page cell that shows the user's bound devices in a two-column grid, or an
 * empty-state layout when the list is empty. cellInited runs once: it wires up the views, the
 * adapter, the click handlers and an event-bus wrapper, then fetches the bound devices.
 * postBindView registers that wrapper with the cell's BusSupport and reloads the data, and
 * postUnBindView unregisters it, so cellInited must run before either of them. Every fetch maps
 * the server's device records into run-state entities for the adapter. Every click checks app
 * login and then device-service login before it navigates anywhere.
 */
package com.aliyun.iot.ilop.homepage

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.aep.sdk.login.ILoginCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.DeviceBindSuccessHelper
import com.aliyun.iot.ilop.helper.HxrDeviceInfoHelper
import com.aliyun.iot.ilop.helper.OnDeviceUpdateListener
import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity
import com.aliyun.iot.ilop.homepage.runstate.RunStateShowConfig
import com.aliyun.iot.ilop.homepage.view.SmartDeviceRVAdapter
import com.aliyun.iot.ilop.hxrmqtt.HxrMqttMobileChannel
import com.aliyun.iot.ilop.model.HxrDeviceInfoEntity
import com.aliyun.iot.ilop.model.HxrToBindBody
import com.aliyun.iot.ilop.model.service.IBindSyncService
import com.aliyun.iot.ilop.page.devadd.service.DevLoginBusiness
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.DeviceProductNameTranslateUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.DividerGridItemDecorationNoTop
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class SmartDeviceCell @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {
    private val TAG = "SmartDeviceCell"
    /**
     * Assigned only in cellInited; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSmartDeviceRv: RecyclerView
    /**
     * Empty-state container, shown in place of the grid when there are no devices.
     */
    private var layoutDeviceEmpty: LinearLayoutCompat? = null
    private var mDeviceChangeListener: OnDeviceUpdateListener? = null
    /**
     * Taken from the bound cell's service manager in postBindView; it stays null until then.
     */
    private var busSupport: BusSupport? = null
    /**
     * Routes "onrefresh" events of type "home" to refreshEvent; both bind callbacks dereference it
     * with !!, so it must be created in cellInited first.
     */
    private var wrapper: EventHandlerWrapper? = null
    @JvmField
    var mAdapter: SmartDeviceRVAdapter? = null
    // 初始化标志
    private var hasInit = false

    /**
     * Maps a device name to its last known lan string; the whole map is persisted whenever one
     * entry changes.
     */
    private var macHashMap: HashMap<Any, Any> = HashMap()

    init {
        // Inflates the layout into this LinearLayout itself, so the findViewById calls in
        // cellInited resolve against its children.
        inflate(context, R.layout.homepage_smart_device_view, this)
    }

    /**
     * Switches between the grid and the empty-state layout; the adapter gets the list in both
     * cases.
     */
    private fun updateDeviceInfo(runStateList: ArrayList<BindDeviceRunStateInfoEntity>) {
        Logger.t("showSmartDevice++").d("=========")
        if (runStateList.isEmpty()) {
            layoutDeviceEmpty?.visibility = VISIBLE
            mSmartDeviceRv.visibility = GONE
        } else {
            layoutDeviceEmpty?.visibility = GONE
            mSmartDeviceRv.visibility = VISIBLE

        }
        mAdapter?.setData(runStateList)

    }

    override fun cellInited(baseCell: BaseCell?) {
        if (hasInit) return
        hasInit = true
        Logger.t(TAG).d("主线程：" + Thread.currentThread().name)

        Log.d(TAG, baseCell.toString())
        mSmartDeviceRv = findViewById(R.id.smart_device_rv)
        layoutDeviceEmpty = findViewById(R.id.layout_no_device)
        mAdapter = SmartDeviceRVAdapter(ArrayList())
        // Two spans per row; the decoration is added only when none exists, so the 12f spacing
        // cannot stack if this code ever runs again.
        mSmartDeviceRv.layoutManager = GridLayoutManager(context, 2)
        val divider = DividerGridItemDecorationNoTop(2, 12f)
        if (mSmartDeviceRv.itemDecorationCount == 0) {
            mSmartDeviceRv.addItemDecoration(divider)
        }
        mSmartDeviceRv.adapter = mAdapter
        // Tap flow: without app login, open the login route; otherwise confirm device-service
        // login, then navigate.
        mAdapter?.setItemClickListener { bindDeviceRunStateInfoEntity, position ->
            if (UserLocalDataUtil.isLogin()) {
                DevLoginBusiness.checkIfDevLogin( UserLocalDataUtil.getToken(),object : ILoginCallback {
                    override fun onLoginFailed(errorCode: Int, message: String?) {
                        // A network failure leaves the user where they are; any other failure
                        // sends them to login.
                        if (errorCode != DevLoginBusiness.NET_ERROR)
                            RouterUtil.excuter("huofen://account/login")
                    }

                    override fun onLoginSuccess() {
                        // && binds tighter than ||, so this reads (adapter present and exactly one
                        // item) or (adapter present and tapped item is last). With 3 items,
                        // position 2 opens the product list and position 0 falls through to the
                        // device branches.
                        if (mAdapter != null && mAdapter!!.itemCount == 1 || mAdapter != null && position == mAdapter!!.itemCount - 1) {
                            ARouter.getInstance().build("/iot/prodList").navigation()
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"HOME_BIND_SMART_DEVICE_CLICK")

                            return
                        }
                        // Smart devices open the control page by iotId; any other device opens the
                        // after-sales detail route with funType 2, its productType and its SnCode
                        // as query parameters.
                        if (bindDeviceRunStateInfoEntity.isSmartDevice) {
                            goToDevCtrlActivity(
                                bindDeviceRunStateInfoEntity.productName,
                                bindDeviceRunStateInfoEntity.productKey,
                                bindDeviceRunStateInfoEntity.iotId
                            )
                        } else {
                            val params =
                                HashMap<String, String>()
                            params["funType"] = "2"
                            params["deviceType"] = bindDeviceRunStateInfoEntity.productType
                            params["SnCode"] =
                                bindDeviceRunStateInfoEntity.snCode
                            RouterUtil.excuter(
                                URLUtil.getUrlWithParams(
                                    "huofen://aftersales/unIntelDeviceDetail",
                                    params
                                )
                            )
                        }
                    }


                })


            } else
                RouterUtil.excuter("huofen://account/login")
        }
        findViewById<TextView>(R.id.tv_add_device)
            .setOnClickListener(object : OnMultiClickListener() {  // 添加设备
                // Same login gate as the item tap, but success always opens the product list.
                override fun doClick(v: View?) {
                    if (UserLocalDataUtil.isLogin()) {
                        DevLoginBusiness.checkIfDevLogin( UserLocalDataUtil.getToken(),object : ILoginCallback {
                            override fun onLoginFailed(errorCode: Int, message: String?) {
                                if (errorCode != DevLoginBusiness.NET_ERROR)
                                    RouterUtil.excuter("huofen://account/login")
                            }

                            override fun onLoginSuccess() {
                                ARouter.getInstance().build("/iot/prodList").navigation()
                                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"HOME_BIND_SMART_DEVICE_CLICK")


                            }

                        })

                    } else
                        RouterUtil.excuter("huofen://account/login")

                }
            })
        // The bus calls the handler by the method name "refreshEvent", so renaming that method
        // breaks refresh events.
        wrapper =
            BusSupport.wrapEventHandler("onrefresh", "home", this, "refreshEvent")
        Logger.t("showSmartDevice==").d("addlistener")
        // First fetch, made as soon as the views are ready.
        hxrDeviceRequest()
    }


    private fun goToDevCtrlActivity(productName: String, productKey: String, iotId: String) {
        DevicePageJumpUtil.jumpDeviceControlPage(context, iotId, productKey, productName)
    }

    /**
     * Clears the bind-success sync flag, asks the bind helper to refresh, then refetches the
     * device list.
     */
    fun initData() {
        DeviceBindSuccessHelper.hasAsync = false
        BindDeviceHelper.get().refreshDevices()
        hxrDeviceRequest()
    }


    override fun postBindView(baseCell: BaseCell?) {
        Logger.t("showSmartDevice==").d("postBindView")
        busSupport = baseCell?.serviceManager?.getService(BusSupport::class.java)
        // Registered on every bind; postUnBindView undoes it, keeping one registration per bind
        // cycle.
        busSupport?.register(wrapper!!)
        mDeviceChangeListener?.let { BindDeviceHelper.get().addOnDevicesChangeListener(it) }
        initData()
    }

    override fun postUnBindView(baseCell: BaseCell?) {
        // Fails with a NullPointerException if cellInited never ran, because wrapper is still
        // null.
        busSupport?.unregister(wrapper!!)
        Logger.t("showSmartDevice==").d("postUnBindView")
        mDeviceChangeListener?.let { BindDeviceHelper.get().removeOnDevicesChangeListener(it) }
    }


    /**
     * Fetches on an IO thread and handles the result on the main thread.
     */
    private fun hxrDeviceRequest() {

        ServiceManager.createBase(IBindSyncService::class.java)
            .requestHxrBindDevices()
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<ArrayList<HxrDeviceInfoEntity>?>() {
                override fun onResponse(hxrDeviceInfoEntityArrayList: ArrayList<HxrDeviceInfoEntity>?) {
                    // A null response counts as an empty list here and also yields an empty entity
                    // list below, which shows the empty state.
                    HxrMqttMobileChannel.get().initTopic(hxrDeviceInfoEntityArrayList ?: ArrayList())
                    var bindDeviceRunStateInfoEntities = ArrayList<BindDeviceRunStateInfoEntity>()
                    var productKeys = ArrayList<String>()

                    hxrDeviceInfoEntityArrayList?.forEach {
                        bindDeviceRunStateInfoEntities.add(transHxrDevice(it))
                        // Collects each record's deviceType, not its productKey, for the
                        // device-info pull.
                        productKeys.add(it.deviceType)
                    }
                    updateDeviceInfo(bindDeviceRunStateInfoEntities)
                    HxrDeviceInfoHelper.get().pullHxrDeviceInfo(productKeys)
                }

                // Errors only reach the base observer; the grid keeps whatever it showed before.
                override fun onError(e: Throwable) {
                    super.onError(e)

                }
            })


    }


    /**
     * Positional mapping: the slots that transRunStateInfo fills with the run-state text and the
     * online flag get an empty string and true here, so server records always appear online with
     * no state text.
     */
    private fun transHxrDevice(hxrDeviceInfoEntity: HxrDeviceInfoEntity): BindDeviceRunStateInfoEntity {
        return BindDeviceRunStateInfoEntity(
            hxrDeviceInfoEntity.productKey,
            hxrDeviceInfoEntity.deviceId,
            hxrDeviceInfoEntity.deviceTypeName,
            hxrDeviceInfoEntity.icon,
            "",
            true,
            true,
            "",
            hxrDeviceInfoEntity.categoryName,
            hxrDeviceInfoEntity.deviceType
        )
    }


    private fun bindRetry(productKey: String, iotd: String) {
        val loginBean = UserLocalDataUtil.getUserInfo()
        // The user id is parsed as an Int, 0 when there is no user or no id; a non-numeric id
        // throws NumberFormatException.
        val human = if (loginBean?.id == null)
            0
        else Integer.parseInt(loginBean.id)
        ServiceManager.createBase(IBindSyncService::class.java)
            .hxrBindDevice(
                HxrToBindBody(
                    iotd,
                    "ET70BC",
                    productKey,
                    iotd,
                    human,
                    0
                )
            )
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<HxrDeviceInfoEntity>() {
                // The response and any error are ignored, so the caller gets no result either way.
                override fun onResponse(t: HxrDeviceInfoEntity?) {
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    /**
     * Refreshes the bind helper and refetches without clearing the sync flag; refreshEvent clears
     * it first.
     */
    fun refreshData() {
        BindDeviceHelper.get().refreshDevices()
        hxrDeviceRequest()
    }

    fun refreshEvent(event: Event) {
        DeviceBindSuccessHelper.hasAsync = false
        refreshData()
        Logger.t("showSmartDevice").d("refreshEvent=====")
    }

    /**
     * Builds an entity from locally bound device data; online means status == 1 exactly, and a
     * null deviceInfo counts as offline.
     */
    private fun transRunStateInfo(info: BindDeviceInfo): BindDeviceRunStateInfoEntity {

        val isOnline = info.deviceInfo?.status == 1
        val runningStateDesc = StringBuilder()
        // 取等级最高的运行状态描述
        var stay = -1
        val config = RunStateShowConfig.getRunStateConfigByProductKey(info.productKey)
        if (config != null) {
            for (productIdentifier in config.runStateProperties) {
                // A missing property or value counts as status 0.
                val status = info.params?.get(productIdentifier)?.get("value")?.asInt ?: 0
                val str = config.getStateDesc(status)
                val stateLevel = config.getStateLevel(status)
                // Strict < keeps the first property on ties: levels 2 then 2 keep the first text,
                // levels 2 then 3 switch to the second.
                if (stay < stateLevel) {
                    stay = stateLevel
                    runningStateDesc.clear()
                    runningStateDesc.append(str)
                }
            }
        } else {
            Logger.t(TAG).e(info.productKey + "未配置运行状态config")
        }

        return BindDeviceRunStateInfoEntity(
            info.productKey,
            info.iotId,
            if (TextUtils.isEmpty(info.deviceInfo?.nickName)) {
                DeviceProductNameTranslateUtil.transDeviceProductName(
                    info.deviceInfo?.productName ?: "") ?: ""
            } else {
                info.deviceInfo?.nickName ?: ""
            },
            info.deviceInfo?.productImage ?: "",
            runningStateDesc.toString(),
            isOnline,
            true,
            "",
            DeviceInfoEnum.getEnumByValue(info.productKey).category,
            DeviceInfoEnum.getEnumByValue(info.productKey).productType
        )
    }

    /**
     * Linear scan that returns true on the first entity whose productType matches, and false for
     * an empty list.
     */
    private fun isModelInBindList(productType:String,datas:ArrayList<BindDeviceRunStateInfoEntity>):Boolean{
        datas.forEach{
            if(it.productType==productType)
                return true
        }
        return false
    }
    private fun synchronizationMacInfo(deviceName: String, lan: String) {
        /*同步mac地址*/
        try {
            // A device with no stored value compares against an empty string.
            val defaultMacInfo = macHashMap[deviceName] ?: ""
            // An empty lan never overwrites the stored value, and an unchanged value skips the
            // write.
            if (!TextUtils.isEmpty(lan) && lan != defaultMacInfo) {
                macHashMap[deviceName] = lan
                DevSharedPreferenceUtil.setMacHashMap(macHashMap)
            }
        } catch (e: Exception) {
            // Failures are printed and swallowed, leaving the in-memory map possibly updated even
            // if persisting failed.
            e.printStackTrace()
        }
    }
}
