/*
 * Lets the user pick a dishwasher wash program for a scene and hands the choice back to the caller
 * as an activity result. Setup finds the device by the "iotId" extra, takes its wash mode, attach
 * mode, half-wash and dry-time parameter objects, and snapshots their current selections. It then
 * builds a Tangram list from an asset JSON, registering cell classes and shared services the cells
 * look up. A "saveWasherConfig" bus event packs the chosen values into a scene config, returns
 * RESULT_OK and closes. Every other exit writes the snapshot back, so selections made while
 * browsing are discarded.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.constdata.DeviceSettingInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.model.ParaHalfWashEnum
import com.aliyun.iot.ilop.device.properties.d50.ParaAttachModeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaDryTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaHalfWashImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaWashModeImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneManageEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.NightWashConfigJson
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.WashSanitizeConfigJson
import com.aliyun.iot.ilop.template.support.DeviceInfoSupport
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.AssetUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.tmall.wireless.tangram3.TangramBuilder
import com.tmall.wireless.tangram3.TangramEngine
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.util.IInnerImageSetter
import com.umeng.pagesdk.PageManger

/**
 * ARouter path that other pages use to open this screen.
 */
@Route(path = "/dev/washer/mainsoftwareview")
class CommonWashSoftwareViewActivity : BizViewExtraActivity<ViewPresenter<BaseView?, BaseModel?>?>() {

    private val TAG = CommonWashSoftwareViewActivity::class.java.simpleName
    private var iotId: String? = null

    /**
     * Optional record from the "RecentWashRecord" extra; cells can only reach it through the
     * second registered map.
     */
    private var mRecentWashRecord: WashHistoryRecord? = null
    /**
     * Chooses which config class saveWasherConfigEvent builds; any other value, including the
     * empty default, returns an intent without "configJson".
     */
    private var mSceneCode:String = ""

    //洗涤模式
    private var washModeImpl: ParaWashModeImpl? = null
    //洗涤模式附加功能
    private var attachModeImpl: ParaAttachModeImpl? = null
    //半洗
    private var halfWashImpl: ParaHalfWashImpl? = null
    //干燥时间
    private var dryTimeImpl: ParaDryTimeImpl? = null

    /**
     * 缓存用户选择的模式
     */
    private var lastSelectMainMode: Int? = null
    /**
     * Together with lastSelectMainMode, the snapshot that back() restores; each stays null when no
     * washer proxy exists.
     */
    private var lastSelectAttachMode: Int? = null
    private var lastSelectDryingTime: Int? = null
    /**
     * Stored as an enum derived from the proxy's boolean, because that enum type is what
     * halfWashImpl takes as its local state.
     */
    private var lastSelectHalf: ParaHalfWashEnum? = null

    private var mDevice: CommonMarsDevice? = null
    private var mWasherProxy: IWasherDeviceService? = null

    /**
     * Filled in initContentView; it is an empty string when the device is not found.
     */
    lateinit var productKey:String

    lateinit var deviceName:String

    private lateinit var mRecyclerView: RecyclerView

    lateinit var builder: TangramBuilder.InnerBuilder

    lateinit var engine: TangramEngine

    private var busSupport: BusSupport? = null
    private var startWrapper: EventHandlerWrapper? = null
    /**
     * Its onChange does nothing; it is added in initContentView and must be removed in onDestroy
     * so the device does not keep this activity referenced.
     */
    private lateinit var devicePropertiesChangeListener: OnDevicePropertiesChangeListener

    /**
     * Used for the title-bar back button, the system back key and OK results from child screens.
     * Restoring the snapshot before finishing drops any unsaved selection.
     */
    private fun back(){
        resetLastMode()
        finish()
    }

    /**
     * Reads the proxy's "WithoutDefault" getters. Without a proxy the first three become null, and
     * the half-wash value becomes ALL_WASH, because null == true is false.
     */
    private fun cacheLastMode() {
        lastSelectMainMode = mWasherProxy?.getShowModeWithoutDefault()
        lastSelectAttachMode = mWasherProxy?.getSelectAttachModeWithoutDefault()
        lastSelectDryingTime = mWasherProxy?.getSelectDryingTimeWithoutDefault()
        lastSelectHalf = if (mWasherProxy?.isOpenHalf() == true) ParaHalfWashEnum.HALF_WASH else ParaHalfWashEnum.ALL_WASH

    }

    /**
     * Writes the snapshot into the four parameter objects, then calls notifyDeviceChange on the
     * device.
     */
    private fun resetLastMode() {
        washModeImpl?.currentLocalState = lastSelectMainMode
        attachModeImpl?.currentLocalState = lastSelectAttachMode
        dryTimeImpl?.currentLocalState = lastSelectDryingTime
        halfWashImpl?.currentLocalState = lastSelectHalf
        mDevice?.notifyDeviceChange()
    }

    override fun createPresenter(): ViewPresenter<BaseView?, BaseModel?> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_template_common_wash_software
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)

        // Defaults to an empty string, so the later iotId!! calls cannot throw.
        iotId = intent.extras?.getString("iotId") ?: ""
        mRecentWashRecord = intent.extras?.getSerializable("RecentWashRecord") as WashHistoryRecord?

        mSceneCode = intent.extras?.getString("sceneCode")?:""

        // The lookup can give null; the code below therefore reaches the device only through safe
        // calls or a null check.
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        productKey = mDevice?.getDeviceInfo()?.productKey?:""



        mDevice?.let {
            mWasherProxy = WasherServiceImpl(productKey, it)

            // These casts require the device to expose all four parameters with these exact types;
            // otherwise they throw when the screen opens.
            washModeImpl = it.getParamImpl("ParaWashMode") as ParaWashModeImpl
            attachModeImpl = it.getParamImpl("ParaAttachMode") as ParaAttachModeImpl
            halfWashImpl = it.getParamImpl("ParaHalfWash") as ParaHalfWashImpl
            dryTimeImpl = it.getParamImpl("ParaDryTime") as ParaDryTimeImpl
        }

        devicePropertiesChangeListener = object : OnDevicePropertiesChangeListener{
            override fun onChange() {

            }
        }
        mDevice?.addDevicePropertiesListener(devicePropertiesChangeListener)

        // The snapshot must be taken after the parameter objects are fetched and before any cell
        // can change them.
        cacheLastMode()

        viewExtras.titleBar.setDefaultTitleBarStyle("洗涤程序")

        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                back()
            }
        })

        // initView must run first, because initTangram binds the engine to mRecyclerView.
        initView()

        initTangram()
    }

    fun initTangram() {
        // The image setter is empty, so cells do not load image URLs through Tangram.
        TangramBuilder.init(App.getContext(), object : IInnerImageSetter {
            override fun <IMAGE : ImageView> doLoadImageUrl(
                view: IMAGE,
                url: String?
            ) {
            }
        }, ImageView::class.java)

        TangramBuilder.switchLog(App.isDevelopment())

        // The eight pattern types all share one cell class, so a JSON card may use any of these
        // type names for a wash program.
        builder = TangramBuilder.newInnerBuilder(this)
        builder?.registerCell("d75_pattern1", WashMainSoftwareViewCell::class.java)
        builder?.registerCell("d75_pattern2", WashMainSoftwareViewCell::class.java)
        builder?.registerCell("d75_pattern3", WashMainSoftwareViewCell::class.java)
        builder?.registerCell("d75_pattern4", WashMainSoftwareViewCell::class.java)
        builder?.registerCell("d75_pattern5", WashMainSoftwareViewCell::class.java)
        builder?.registerCell("d75_pattern6", WashMainSoftwareViewCell::class.java)
        builder?.registerCell("d75_pattern7", WashMainSoftwareViewCell::class.java)
        builder?.registerCell("d75_pattern8", WashMainSoftwareViewCell::class.java)

        // 注册附加要求模块
        builder?.registerCell("washer_additional", AdditionalRequireViewCell::class.java)
        // 注册洗涤后程序模块
        builder?.registerCell("washer_afterwash", AfterWashViewCell::class.java)
        // 注册洗涤模式提示信息
        builder?.registerCell("washer_modehint", WashModeHintViewCell::class.java)

        builder?.registerCell(
            "CommonDishWasherStartWithAppointmentViewShow",
            WashStartViewShowCell::class.java
        )

        engine = builder!!.build()
        // The engine's bus is kept so the save handler can be registered on it below.
        busSupport = engine.getService(BusSupport::class.java)

        // The whole list comes from one JSON array, so paging is turned off.
        engine.enableAutoLoadMore(false)
        engine?.bindView(mRecyclerView)

        // Registered services are looked up by their class key, which lets cells reach the device
        // info, the device and the maps below.
        engine.register(
            DeviceInfoSupport::class.java,
            DeviceInfoSupport(iotId!!, productKey)
        )

        // The device is registered only when the lookup found it, so a cell asking for it can get
        // nothing.
        if (mDevice != null) {
            engine?.register(CommonMarsDevice::class.java, mDevice!!)
        }

        // Holds productKey, productType, iotId and the device MAC, which is an empty string when
        // no bind info exists.
        val tempMap1 = HashMap<String, Any?>()
        tempMap1.put("productKey", productKey)
        tempMap1.put("productType", DeviceInfoEnum.getProductTypeByProductKey(productKey))
        tempMap1.put("iotId", iotId!!)
        tempMap1.put("deviceMacList", BindDeviceHelper.get().getDeviceInfoByIotId(iotId!!)?.deviceMac?:"")
        engine.register(
            HashMap::class.java,
            tempMap1
        )


        // Registered under the same HashMap key as tempMap1. It contains every entry of tempMap1,
        // so a lookup gets the base fields whichever map it returns.
        val tempMap2 = HashMap<String, Any?>()
        tempMap2.putAll(tempMap1)
        if(mRecentWashRecord!=null) {
            tempMap2.put("RecentWashRecord", mRecentWashRecord!!)
        }
        engine.register(
            HashMap::class.java,
            tempMap2
        )

        // The bound device name, together with productKey, resolves the model used to find the
        // settings entry.
        val thisDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId?:"")
        val deviceName = thisDeviceInfo?.deviceInfo?.deviceName?:""
        //当前机型
        val deviceModel =
            HxrDeviceProductModelManage.get().getProductModel(productKey ?: "",deviceName?:"")
        //当前机型没有适配数据则提示未找到设备
        val fastJsonString =
            DeviceSettingInfoEnum.getEnumByProductType(productKey, deviceModel)
                .mainSoftwareJson

        // The settings entry's mainSoftwareJson only decides whether the list loads. The content
        // always comes from the fixed asset file read below.
        if (!TextUtils.isEmpty(fastJsonString)) {

            // 读取json文件(名称)
            val fileRootName =  "modeljson/washer_mode_select_show.json"

            // A missing asset becomes an empty byte array. Parse errors are caught and printed,
            // which leaves the list empty instead of crashing the screen.
            val taskBytes = AssetUtil.getAssertsFile(this, fileRootName) ?: byteArrayOf()
            val builder = String(taskBytes)
            var jsonArray:JSONArray?= null
            try {
                jsonArray = JSON.parseArray(
                    builder
                )
                engine.setData(jsonArray)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }else{
            ToastHelper.toast("没有找到该设备")
        }

        // Events of type "saveWasherConfig" from "cell" call this activity's saveWasherConfigEvent
        // by name. Renaming that method or changing its Event parameter stops saves from arriving.
        startWrapper =
            BusSupport.wrapEventHandler(
                "saveWasherConfig",
                "cell",
                this,
                "saveWasherConfigEvent"
            )
        busSupport?.register(startWrapper!!)

        // Runs whether or not data was loaded.
        hideLoading()
    }

    fun initView() {
        mRecyclerView = findViewById(R.id.main_view)
        // A large view cache keeps cell views and their state instead of rebinding them while
        // scrolling.
        mRecyclerView.setItemViewCacheSize(100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result from a screen opened here closes this one the same way as back, with the
        // snapshot restored.
        if (resultCode == Activity.RESULT_OK) {
            back()
        }
    }

    //返回键
    override fun onBackPressed() {
        // super is not called; back() does the finishing after restoring the snapshot.
        back()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Guarded because initTangram may not have run before the activity is destroyed.
        if (::engine.isInitialized) {
            engine.destroy()
        }

        mDevice?.removeDevicePropertiesListener(devicePropertiesChangeListener)
    }

    /**
     * Each value is turned into text and then parsed. For example, mode 3 gives "3" and then 3,
     * while a missing key gives "null" and makes Integer.valueOf throw. The args must therefore
     * hold mode, modeName, paraAttachMode, dryTime and region. This path does not restore the
     * snapshot, so the chosen values stay on the parameter objects.
     */
    fun saveWasherConfigEvent(event: Event) {

        val intentData = Intent()
        val eventList = event.args
        if (mSceneCode == SceneManageEnum.NIGHT_WASH.code) {
            var nightWashConfigJson = NightWashConfigJson()
            nightWashConfigJson.mode = Integer.valueOf(eventList.get("mode").toString())
            nightWashConfigJson.modeName = eventList.get("modeName").toString()
            nightWashConfigJson.paraAttachMode = Integer.valueOf(eventList.get("paraAttachMode").toString())
            nightWashConfigJson.dryTime = Integer.valueOf(eventList.get("dryTime").toString())
            nightWashConfigJson.region = Integer.valueOf(eventList.get("region").toString())
            nightWashConfigJson.modeName = eventList.get("modeName").toString()
            intentData.putExtra("configJson",nightWashConfigJson)
        }else if (mSceneCode == SceneManageEnum.WASH_SANITIZE.code) {
            var washSanitizeConfigJson = WashSanitizeConfigJson()
            washSanitizeConfigJson.mode = Integer.valueOf(eventList.get("mode").toString())
            washSanitizeConfigJson.modeName = eventList.get("modeName").toString()
            washSanitizeConfigJson.paraAttachMode = Integer.valueOf(eventList.get("paraAttachMode").toString())
            washSanitizeConfigJson.dryTime = Integer.valueOf(eventList.get("dryTime").toString())
            washSanitizeConfigJson.region = Integer.valueOf(eventList.get("region").toString())
            washSanitizeConfigJson.modeName = eventList.get("modeName").toString()
            intentData.putExtra("configJson",washSanitizeConfigJson)
        }

        // RESULT_OK is set even when neither scene matched. In that case the intent carries no
        // extras, and callers must check for "configJson".
        setResult(Activity.RESULT_OK, intentData)
        finish()

    }

    /**
     * Each lifecycle method wraps its super call in tracing calls, so the measured span covers
     * only the framework work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
