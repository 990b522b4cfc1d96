/*
 * Shows a dishwasher's wash-program choices as a Tangram list, built from a JSON asset that is
 * picked by product key and product model. Setup looks up the device by the iotId extra and
 * snapshots its current local selections of wash mode, attach mode, drying time and half wash. It
 * then registers the device, a DeviceInfoSupport and a parameter map as Tangram services so the
 * cells can read them. Leaving by the title back arrow, the system back key or a RESULT_OK
 * activity result writes the snapshot back and notifies the device, which undoes any choices made
 * on this page. A "startWasher" bus event from a cell closes the page and keeps the current
 * selections.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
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
import com.aliyun.iot.ilop.template.dishwasher.uitl.SelectModeStateManager
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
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

@Route(path = "/dev/washer/mainsoftware")
class CommonWashSoftwareActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    private val TAG = CommonWashSoftwareActivity::class.java.simpleName
    /**
     * Set from the intent extra in initContentView, with "" when it is missing; initTangram's
     * iotId!! depends on that step having run first.
     */
    private var iotId: String? = null

    /**
     * Routes the cells' "startWasher" bus event to startWasherEvent; it is built and registered at
     * the end of initTangram.
     */
    private var startWrapper: EventHandlerWrapper? = null
    private lateinit var devicePropertiesChangeListener: OnDevicePropertiesChangeListener
    /**
     * These four fields hold the snapshot taken by cacheLastMode, which resetLastMode restores.
     */
    private var  lastSelectMainMode: Int? = null
    private var  lastSelectAttachMode: Int? = null
    private var  lastSelectDryingTime: Int? = null
    private var  lastSelectHalf: ParaHalfWashEnum? = null
    private var  mDevice: CommonMarsDevice? = null
    private var mRecentWashRecord: WashHistoryRecord? = null
    private var busSupport: BusSupport? = null
    /**
     * Parameter objects fetched from the device; resetLastMode writes the snapshot into their
     * currentLocalState. They stay null when no device is found.
     */
    private var washModeImpl: ParaWashModeImpl? = null
    private var attachModeImpl: ParaAttachModeImpl? = null
    private var halfWashImpl: ParaHalfWashImpl? = null
    private var dryTimeImpl: ParaDryTimeImpl? = null
    /**
     * Created only when the device is found; when it is null, cacheLastMode reads null for every
     * mode value.
     */
    private var mWasherProxy: IWasherDeviceService? = null

    lateinit var productKey: String
    lateinit var builder: TangramBuilder.InnerBuilder
    lateinit var engine: TangramEngine
    lateinit var deviceName: String
    private lateinit var mRecyclerView: RecyclerView
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_template_common_wash_software
    }


    /**
     * The order matters: the device lookup must run before cacheLastMode, which needs the proxy,
     * and before initTangram, which needs productKey and the device. initView must run before
     * initTangram, because the engine binds mRecyclerView.
     */
    override fun initContentView(v: View?) {
        super.initContentView(v)
        iotId = intent.extras?.getString("iotId") ?: ""
        // The cast is to a nullable type, so an absent record extra leaves mRecentWashRecord null.
        mRecentWashRecord = intent.extras?.getSerializable("RecentWashRecord") as WashHistoryRecord?
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        productKey = mDevice?.getDeviceInfo()?.productKey ?: ""
        if (mDevice != null) {
            mWasherProxy = WasherServiceImpl(productKey, mDevice!!)

            // Each cast assumes the device exposes that parameter with that impl class; otherwise
            // the cast throws.
            washModeImpl = mDevice!!.getParamImpl("ParaWashMode") as ParaWashModeImpl
            attachModeImpl = mDevice!!.getParamImpl("ParaAttachMode") as ParaAttachModeImpl
            halfWashImpl = mDevice!!.getParamImpl("ParaHalfWash") as ParaHalfWashImpl
            dryTimeImpl = mDevice!!.getParamImpl("ParaDryTime") as ParaDryTimeImpl
        }
        // The listener takes no action on change; it is kept in a field so onDestroy can remove
        // the same instance.
        devicePropertiesChangeListener = object : OnDevicePropertiesChangeListener{
            override fun onChange() {

            }
        }
        mDevice?.addDevicePropertiesListener(devicePropertiesChangeListener)
        // The snapshot is taken before any cell is created, so it holds the state from before this
        // page opened.
        cacheLastMode()

        viewExtras.titleBar.setDefaultTitleBarStyle("洗涤程序")
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                back()
            }
        })

        initView()
        initTangram()
    }

    private fun back(){
        resetLastMode()
        finish()
    }

    /**
     * Half wash is stored as an enum: true gives HALF_WASH, while false or a null proxy gives
     * ALL_WASH.
     */
    private fun cacheLastMode(){
        lastSelectMainMode = mWasherProxy?.showModeWithoutDefault
        lastSelectAttachMode = mWasherProxy?.selectAttachModeWithoutDefault
        lastSelectDryingTime = mWasherProxy?.selectDryingTimeWithoutDefault
        lastSelectHalf = if (mWasherProxy?.isOpenHalf == true) ParaHalfWashEnum.HALF_WASH else ParaHalfWashEnum.ALL_WASH
    }

    /**
     * For example, a saved main mode of 3 calls selectWasherMode, while null or 0 calls
     * clearWasher. notifyDeviceChange is called last, after every parameter has been restored.
     */
    private fun resetLastMode(){
        washModeImpl?.currentLocalState = lastSelectMainMode
        attachModeImpl?.currentLocalState = lastSelectAttachMode
        dryTimeImpl?.currentLocalState = lastSelectDryingTime
        halfWashImpl?.currentLocalState = lastSelectHalf
        if (lastSelectMainMode != null && lastSelectMainMode != 0){
            SelectModeStateManager.get().selectWasherMode()
        }else{
            SelectModeStateManager.get().clearWasher()
        }
        mDevice?.notifyDeviceChange()
    }


    fun initView() {
        mRecyclerView = findViewById(R.id.main_view)
        // Keeps up to 100 off-screen item views without rebinding them when they scroll back into
        // view.
        mRecyclerView.setItemViewCacheSize(100)
    }

    fun initTangram() {
        TangramBuilder.init(App.getContext(),
            object : IInnerImageSetter {
                override fun <IMAGE : ImageView> doLoadImageUrl(imageView: IMAGE, url: String?) {

                }
            },
            ImageView::class.java)
        TangramBuilder.switchLog(App.isDevelopment())
        builder = TangramBuilder.newInnerBuilder(this)
        // register cell while build
        builder.registerCell("d75_pattern1", WashMainSoftwareCell::class.java)
        builder.registerCell("d75_pattern2", WashMainSoftwareCell::class.java)
        builder.registerCell("d75_pattern3", WashMainSoftwareCell::class.java)
        builder.registerCell("d75_pattern4", WashMainSoftwareCell::class.java)
        builder.registerCell("d75_pattern5", WashMainSoftwareCell::class.java)
        builder.registerCell("d75_pattern6", WashMainSoftwareCell::class.java)
        builder.registerCell("d75_pattern7", WashMainSoftwareCell::class.java)
        builder.registerCell("d75_pattern8", WashMainSoftwareCell::class.java)
        builder.registerCell("d75pro_pattern", WashMainSoftwareCell3::class.java)
        builder.registerCell("d60_pattern1", WashMainSoftwareCell2::class.java)
        builder.registerCell("d60_pattern2", WashMainSoftwareCell2::class.java)
        builder.registerCell("d60_pattern3", WashMainSoftwareCell2::class.java)
        builder.registerCell("d60_pattern4", WashMainSoftwareCell2::class.java)
        builder.registerCell("d60_pattern5", WashMainSoftwareCell2::class.java)
        builder.registerCell("d60_pattern7", WashMainSoftwareCell2::class.java)
        builder.registerCell("d60_pattern8", WashMainSoftwareCell2::class.java)

        builder.registerCell("washer_additional", AdditionalRequireCell::class.java)
        builder.registerCell("washer_additional2", AdditionalRequireCell2::class.java)
        builder.registerCell("washer_additional3", AdditionalRequireCell3::class.java)

        builder.registerCell("washer_afterwash", AfterWashCell::class.java)
        builder.registerCell("washer_modehint", WashModeHintCell::class.java)
        builder.registerCell("washer_modehint2", WashModeHintCell2::class.java)
        builder.registerCell("CommonDishWasherStartWithAppointment", WashStartWithAppointmentCell::class.java)
        builder.registerCell("CommonDishWasherStartWithAppointment2", WashStartWithAppointmentCell2::class.java)

        engine = builder.build()
        // Fetched here so the startWasher handler can be registered on this bus later in this
        // method.
        busSupport = engine.getService(BusSupport::class.java)

        // The whole list comes from the single setData call below, so paging is turned off.
        engine.enableAutoLoadMore(false)
        engine.bindView(mRecyclerView)


        // Cells get these objects from the engine by class key, so each class key is registered
        // once per type of service.
        engine.register(DeviceInfoSupport::class.java,
            DeviceInfoSupport(iotId!!, productKey))

        mDevice?.apply {
            engine.register(CommonMarsDevice::class.java, this)
        }

        val params = HashMap<String, Any>()
        params["productKey"] = productKey

        var productType = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        params["productType"] = productType
        params["iotId"] = iotId?: ""
        // A single MAC string, or "" when the device has no bind info.
        params["deviceMacList"] = BindDeviceHelper.get()
            .getDeviceInfoByIotId(iotId?: "")?.deviceMac ?: ""
        engine.register(HashMap::class.java, params)

        // recentParams is the same map object as params, not a copy, so the record added below
        // also appears in the map registered above. The second register call reuses the HashMap
        // key.
        val recentParams = params
        // The record is added only when one was passed in, so this map may not hold it.
        mRecentWashRecord?.apply {
            recentParams["RecentWashRecord"] = mRecentWashRecord!!
        }
        engine.register(HashMap::class.java, recentParams)

        // Local value, or "" when unknown; it is combined with productKey to look up the product
        // model, which chooses the settings enum.
        val deviceName =BindDeviceHelper.get()
            .getDeviceInfoByIotId(iotId?: "")?.deviceInfo?.deviceName ?: ""
        val productModel = HxrDeviceProductModelManage.get().getProductModel(productKey, deviceName)
        val deviceEnum = DeviceSettingInfoEnum.getEnumByProductType(productKey, productModel)
        // mainSoftwareJson is the asset path of the list layout; when it is empty, only a "device
        // not found" toast is shown and the list stays empty.
        if (!TextUtils.isEmpty(deviceEnum.mainSoftwareJson)){
            // A missing asset yields an empty byte array; parse errors are caught and printed,
            // which leaves the list without data.
            val json = String(AssetUtil.getAssertsFile(this, deviceEnum.mainSoftwareJson) ?: byteArrayOf())
            try {
                val data = JSON.parseArray(json)
                engine.setData(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }else{
            ToastHelper.toast("没有找到该设备")
        }
        // The subscriber method is given by its name as a string, so startWasherEvent must keep
        // that name and stay public.
        startWrapper = BusSupport.wrapEventHandler("startWasher", "cell",
            this@CommonWashSoftwareActivity, "startWasherEvent")
        busSupport?.register(startWrapper!!)

        hideLoading()
    }

    /**
     * A RESULT_OK from any page started from here restores the snapshot and closes this page, the
     * same as pressing back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            back()
        }
    }

    override fun onBackPressed() {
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
     * Finishes without resetLastMode, so the selections made for the started wash are kept.
     */
    public fun startWasherEvent(event: Event) {
        finish()
    }

    /**
     * Each trace pair brackets the super call, so the recorded span covers only the framework's
     * lifecycle work.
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

    companion object {
        /**
         * The record extra is added only when it is non-null; the activity reads it back with
         * getSerializable.
         */
        fun startIntent(context: Context, iotId: String, recentWashRecord: WashHistoryRecord?) {
            val intent = Intent(context, CommonWashSoftwareActivity::class.java)
            intent.putExtra("iotId", iotId)
            recentWashRecord?.apply {
                intent.putExtra("RecentWashRecord", this)
            }
            context.startActivity(intent)
        }
    }
}
