/*
 * Shows a dishwasher's wash-program screen, built with Tangram from a JSON asset picked by the
 * device's product key and product model. On entry it finds the device by iotId, takes the
 * device's parameter handlers and snapshots the selected main mode, attach mode, drying time and
 * half-wash state. Cells then change those selections through the registered device and info
 * services. Leaving by the title bar, the system back key or an OK result from a child screen
 * writes the snapshot back and notifies the device. A "startWasher" bus event closes the page
 * without restoring it.
 */
package com.aliyun.iot.ilop.template.dishwasher.washsubpage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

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
import com.aliyun.iot.ilop.template.dishwasher.AdditionalRequireCell
import com.aliyun.iot.ilop.template.dishwasher.AdditionalRequireCell2
import com.aliyun.iot.ilop.template.dishwasher.AdditionalRequireCell3
import com.aliyun.iot.ilop.template.dishwasher.AfterWashCell
import com.aliyun.iot.ilop.template.dishwasher.WashMainSoftwareCell
import com.aliyun.iot.ilop.template.dishwasher.WashMainSoftwareCell2
import com.aliyun.iot.ilop.template.dishwasher.WashMainSoftwareCell3
import com.aliyun.iot.ilop.template.dishwasher.WashModeHintCell
import com.aliyun.iot.ilop.template.dishwasher.WashModeHintCell2
import com.aliyun.iot.ilop.template.dishwasher.WashStartWithAppointmentCell
import com.aliyun.iot.ilop.template.dishwasher.WashStartWithAppointmentCell2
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

class W80CommonWashSoftwareActivity :
    BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    private val TAG = W80CommonWashSoftwareActivity::class.java.simpleName
    lateinit var productKey: String
    lateinit var deviceName: String
    /**
     * Nullable here, but initContentView sets it to a non-null value ("" when the extra is
     * missing), so the later `!!` uses do not throw.
     */
    private var iotId: String? = null
    private var mDevice: CommonMarsDevice? = null
    private var mWasherProxy: IWasherDeviceService? = null
    /**
     * Present only when the caller passed a record to startIntent; it is copied into one of the
     * maps registered with the engine.
     */
    private var mRecentWashRecord: WashHistoryRecord? = null
    private lateinit var devicePropertiesChangeListener: OnDevicePropertiesChangeListener
    private lateinit var mRecyclerView: RecyclerView
    lateinit var engine: TangramEngine
    lateinit var builder: TangramBuilder.InnerBuilder
    private var busSupport: BusSupport? = null
    private var startWrapper: EventHandlerWrapper? = null
    /**
     * Snapshot taken by cacheLastMode and written back by resetLastMode; null means the proxy
     * reported no selection or there is no proxy.
     */
    private var lastSelectMainMode: Int? = null
    private var lastSelectAttachMode: Int? = null
    private var lastSelectDryingTime: Int? = null
    /**
     * Never null after cacheLastMode, which falls back to ALL_WASH.
     */
    private var lastSelectHalf: ParaHalfWashEnum? = null
    /**
     * These four handlers stay null when the device is not found, so every restore write in
     * resetLastMode is skipped.
     */
    private var washModeImpl: ParaWashModeImpl? = null
    private var attachModeImpl: ParaAttachModeImpl? = null
    private var halfWashImpl: ParaHalfWashImpl? = null
    private var dryTimeImpl: ParaDryTimeImpl? = null

    companion object {
        /**
         * The record extra is put only when non-null, so initContentView reads null for it
         * otherwise.
         */
        fun startIntent(context: Context, iotId: String, record: WashHistoryRecord?) {
            val intent = Intent(context, W80CommonWashSoftwareActivity::class.java)
            intent.putExtra("iotId", iotId)
            if (record != null) {
                intent.putExtra("RecentWashRecord", record)
            }
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_template_common_wash_software
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        val bundle = intent.extras
        // A missing bundle or extra gives "", and the device lookup then runs with that empty id.
        iotId = bundle?.getString("iotId") ?: ""
        // Cast to a nullable type, so an absent key yields null instead of throwing.
        mRecentWashRecord = bundle?.getSerializable("RecentWashRecord") as WashHistoryRecord?

        // 获取设备及相关操作代理
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        // Falls back to "", which also feeds the asset lookup and the registered info maps.
        productKey = mDevice?.getDeviceInfo()?.productKey ?: ""
        // The proxy and the parameter handlers are created only for a found device; the casts
        // assume each name returns the matching handler type.
        if (mDevice != null) {
            mWasherProxy = WasherServiceImpl(productKey, mDevice!!)
            // 获取关键参数的设置逻辑
            washModeImpl = mDevice!!.getParamImpl("ParaWashMode") as ParaWashModeImpl
            attachModeImpl = mDevice!!.getParamImpl("ParaAttachMode") as ParaAttachModeImpl
            halfWashImpl = mDevice!!.getParamImpl("ParaHalfWash") as ParaHalfWashImpl
            dryTimeImpl = mDevice!!.getParamImpl("ParaDryTime") as ParaDryTimeImpl
        }
        devicePropertiesChangeListener = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
            }
        }
        // The same listener instance is removed in onDestroy, so it must stay in this field.
        mDevice?.addDevicePropertiesListener(devicePropertiesChangeListener)

        // Must run before initTangram so the snapshot holds the state from before any cell can
        // change a selection.
        cacheLastMode()
        getViewExtras().getTitleBar().setDefaultTitleBarStyle("洗涤程序")
        getViewExtras().getTitleBar().setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                back()
            }
        })
        // initView has to come first: initTangram binds the engine to mRecyclerView, a lateinit
        // that would throw if not yet assigned.
        initView()
        initTangram()
    }

    /**
     * Shared exit path for the title-bar back button, the system back key and an OK activity
     * result, so each one rolls back the selections made on this page.
     */
    private fun back() {
        resetLastMode()
        finish()
    }

    private fun cacheLastMode() {
        lastSelectMainMode = mWasherProxy?.getShowModeWithoutDefault()
        lastSelectAttachMode = mWasherProxy?.getSelectAttachModeWithoutDefault()
        lastSelectDryingTime = mWasherProxy?.getSelectDryingTimeWithoutDefault()
        // With no proxy the safe call yields null, which is not true, so the snapshot becomes
        // ALL_WASH.
        lastSelectHalf = if (mWasherProxy?.isOpenHalf() == true) {
            ParaHalfWashEnum.HALF_WASH
        } else {
            ParaHalfWashEnum.ALL_WASH
        }
    }

    private fun resetLastMode() {
        // Writes the snapshot back as-is, null values included, replacing whatever the cells set
        // locally.
        washModeImpl?.currentLocalState = lastSelectMainMode
        attachModeImpl?.currentLocalState = lastSelectAttachMode
        dryTimeImpl?.currentLocalState = lastSelectDryingTime
        halfWashImpl?.currentLocalState = lastSelectHalf
        // Example: a cached main mode of 3 marks a washer mode as selected; null or 0 clears the
        // washer selection instead.
        if (lastSelectMainMode != null && lastSelectMainMode != 0) {
            SelectModeStateManager.get().selectWasherMode();
        } else {
            SelectModeStateManager.get().clearWasher()
        }
        // Tells the device's observers to re-read the restored local state.
        mDevice?.notifyDeviceChange()
    }

    fun initTangram() {
        // The image setter loads nothing, so cells that rely on Tangram image URLs show no remote
        // images.
        TangramBuilder.init(App.getContext(),
            object : IInnerImageSetter {
                override fun <IMAGE : ImageView> doLoadImageUrl(
                    view: IMAGE,
                    url: String?
                ) {

                }
            }, ImageView::class.java)
        // Tangram logging is on only in development builds.
        TangramBuilder.switchLog(App.isDevelopment())
        builder = TangramBuilder.newInnerBuilder(this)
        // Several JSON type names map to the same cell class; the type field of each JSON item
        // picks which class renders it.
        builder.registerCell("d75_pattern1", WashMainSoftwareCell::class.java)
        builder.registerCell("d75_pattern2", WashMainSoftwareCell::class.java)
        builder.registerCell("d75_pattern3", WashMainSoftwareCell::class.java)
        builder.registerCell("d75_pattern4", WashMainSoftwareCell::class.java)
        builder.registerCell("d75_pattern5", WashMainSoftwareCell::class.java)
        builder.registerCell("d75_pattern6", WashMainSoftwareCell::class.java)
        builder.registerCell("d75_pattern7", WashMainSoftwareCell::class.java)
        builder.registerCell("d75_pattern8", WashMainSoftwareCell::class.java)
        builder.registerCell("d75pro_pattern",WashMainSoftwareCell3::class.java)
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
        builder.registerCell(
            "CommonDishWasherStartWithAppointment",
            WashStartWithAppointmentCell::class.java
        )
        builder.registerCell(
            "CommonDishWasherStartWithAppointment2",
            WashStartWithAppointmentCell2::class.java
        ) //预约开机
        // Cells must be registered before build; ones registered later are not known to this
        // engine.
        engine = builder.build()
        // Kept so the startWasher handler can be registered once the data is set.
        busSupport = engine.getService(BusSupport::class.java)
        // The whole program list comes from one asset, so no paging is requested.
        engine.enableAutoLoadMore(false)
        engine.bindView(mRecyclerView)
        // Cells fetch these services by class, so the device is available to them only when it was
        // found.
        engine.register(DeviceInfoSupport::class.java, DeviceInfoSupport(iotId!!, productKey))
        if (mDevice != null) {
            engine.register(CommonMarsDevice::class.java, mDevice!!)
        }
        val extDeviceInfoMap: HashMap<String, Any> = java.util.HashMap()
        extDeviceInfoMap.put("productKey", productKey)
        extDeviceInfoMap.put("productType", DeviceInfoEnum.getProductTypeByProductKey(productKey))
        extDeviceInfoMap.put("iotId", iotId ?: "")
        // Empty string when the bound-device record or its MAC is missing.
        extDeviceInfoMap.put("deviceMacList",
            BindDeviceHelper.get().getDeviceInfoByIotId(iotId ?: "")?.deviceMac ?: ""
        )

        engine.register(HashMap::class.java, extDeviceInfoMap)

        // Built as a copy so adding the record leaves extDeviceInfoMap unchanged; without a record
        // it holds only the device info.
        val mRecentWashRecordMap: HashMap<String, Any> = java.util.HashMap(extDeviceInfoMap)
        // The record is optional; without one this map holds only the device info.
        if (mRecentWashRecord != null) {
            mRecentWashRecordMap.put("RecentWashRecord", mRecentWashRecord as WashHistoryRecord)
        }
        engine.register(HashMap::class.java, mRecentWashRecordMap)

        // Device name from the bind record, "" when absent; this local is used below, not the
        // deviceName property.
        val deviceName = BindDeviceHelper.get().getDeviceInfoByIotId(iotId ?: "")?.deviceInfo?.deviceName?:""
        // The product model is resolved from the product key plus device name.
        val productName = HxrDeviceProductModelManage.get().getProductModel(this.productKey, deviceName?:"")

        // The settings entry is chosen by key and model; its mainSoftwareJson names the asset file
        // that describes this page.
        val washerPropertyEntity =
            DeviceSettingInfoEnum.getEnumByProductType(productKey, productName)

        // With no asset name the page gets no data and only a toast is shown.
        if (!TextUtils.isEmpty(washerPropertyEntity.mainSoftwareJson)) {
            // 获取JSON查看静态数据
            val json = String(
                AssetUtil.getAssertsFile(this, washerPropertyEntity.mainSoftwareJson)?: ByteArray(0),
                charset = Charsets.UTF_8
            )
            // Parse or binding errors are caught and printed, so the page stays open with whatever
            // data was set.
            try {
                engine.setData(JSON.parseArray(json))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastHelper.toast("没有找到该设备")
        }
        // Events of type "startWasher" from the "cell" producer call startWasherEvent on this
        // activity by its method name, so renaming that method breaks the link.
        startWrapper = BusSupport.wrapEventHandler("startWasher", "cell", this, "startWasherEvent")
        busSupport?.register(startWrapper!!)
        hideLoading()
    }

    fun initView() {
        mRecyclerView = findViewById(R.id.main_view)
        // A large view cache keeps the cell views bound while scrolling.
        mRecyclerView.setItemViewCacheSize(100)
    }

    /**
     * Any child result of RESULT_OK, whatever the request code, restores the snapshot and closes
     * this page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            back()
        }
    }

    /**
     * super is not called; back() restores the snapshot and finishes.
     */
    override fun onBackPressed() {
        back()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guards against initTangram never having run, since engine is a lateinit.
        if (::engine.isInitialized) {
            engine.destroy()
        }
        mDevice?.removeDevicePropertiesListener(devicePropertiesChangeListener)
    }

    /**
     * Closes without resetLastMode, so the selections made here stay in effect once the washer is
     * started.
     */
    fun startWasherEvent(event: Event) {
        this.finish()
    }

    /**
     * Page-trace begin and end calls bracket super.onCreate to time it.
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

    /**
     * The launch trace for resume is sent after super.onResume, with false where the other
     * lifecycle traces pass true.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    /**
     * Launch and page tracing wrap super.onStart in the same begin and end pattern as onCreate.
     */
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
