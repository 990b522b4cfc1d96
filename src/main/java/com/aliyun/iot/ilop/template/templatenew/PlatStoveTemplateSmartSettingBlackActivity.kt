/*
 * Shows a device's smart-setting screen as a Tangram-driven list whose cards come from a JSON
 * template in the product's configuration entity. initContentView reads the device identifiers
 * from the intent extras, sets up the full-screen title bar and the RecyclerView, and then calls
 * checkHxrInfoHasRequest. That method takes the configuration from the BindDeviceHelper cache or
 * fetches and caches it over the network, and then calls initTangram. initTangram registers the
 * cell types and shared services on a new engine and feeds it the parsed template. The engine and
 * timer are released in onDestroy, and the lifecycle overrides only add page tracing around the
 * base calls.
 */
package com.aliyun.iot.ilop.template.templatenew

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.model.service.IHxrDeviceService
import com.aliyun.iot.ilop.template.common.GrayLineViewCell
import com.aliyun.iot.ilop.template.page.BaseTemplateDeviceActivity
import com.aliyun.iot.ilop.template.support.DeviceInfoSupport
import com.aliyun.iot.ilop.template.templatenew.smartsettingcell.PlatAirQualitySwitchBlackCell
import com.aliyun.iot.ilop.template.templatenew.smartsettingcell.PlatCommonSwitchBlackCell
import com.aliyun.iot.ilop.template.templatenew.smartsettingcell.PlatDryFireBlackCell
import com.aliyun.iot.ilop.template.templatenew.smartsettingcell.PlatHoodAutoStartBlackCell
import com.aliyun.iot.ilop.template.templatenew.smartsettingcell.PlatHoodDelayCloseBlackCell
import com.aliyun.iot.ilop.template.templatenew.smartsettingcell.PlatHumMoveLinkBlackCell
import com.aliyun.iot.ilop.template.templatenew.smartsettingcell.PlatNFCSettingWithAiBlackCell
import com.aliyun.iot.ilop.template.templatenew.smartsettingcell.PlatOilTempShowStateBlackCell
import com.aliyun.iot.ilop.template.templatenew.smartsettingcell.PlatStoveFireControlBlackCell
import com.aliyun.iot.ilop.template.templatenew.smartsettingcell.PlatStoveWarmBlackCell
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.NetworkUtils
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.TangramBuilder
import com.tmall.wireless.tangram3.TangramEngine
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.util.IInnerImageSetter
import com.umeng.pagesdk.PageManger

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.util.HashMap
import java.util.Timer

@Route(path = "/iot/template/plattemplatesmartsetting")
class PlatStoveTemplateSmartSettingBlackActivity : BaseTemplateDeviceActivity<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * Assigned only in initTangram, so it stays uninitialized until the configuration lookup
     * finishes.
     */
    lateinit var builder: TangramBuilder.InnerBuilder
    private var busSupport: BusSupport? = null
    /**
     * Assigned in initTangram; onDestroy checks isInitialized because the page can close before
     * that runs.
     */
    lateinit var engine: TangramEngine
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Set in initContentView from the extras; if missing, it is resolved through the wifimac. It
     * may end up empty, which leaves marsDevice null.
     */
    lateinit var iotId: String
    private var mBackImg: AppCompatImageView? = null
    lateinit var productKey: String
    lateinit var wifimac: String
    private var timer: Timer? = Timer()
    /**
     * Configuration whose smartConfigJsonFront is rendered; it stays null if both the cache and
     * the request give nothing.
     */
    private var mProductTypeInfo: HxrDeviceConfigInfoEntity? = null

    /**
     * A cache hit needs both the productKey entry and the product-type entry, and the type entry
     * is the one used. Otherwise the type is requested and the result is cached under both keys.
     * Every path, success or error, ends in initTangram unless the activity is already destroyed.
     */
    private fun checkHxrInfoHasRequest() {
        val hxrDeviceInfoByProductKey = BindDeviceHelper.get().getHxrDeviceInfoByProductKey(productKey)
        val productModel = getHxrDeviceProductModel()
        val hxrDeviceInfoByProductType = BindDeviceHelper.get().getHxrDeviceInfoByProductType(productModel)
        if (hxrDeviceInfoByProductKey != null && hxrDeviceInfoByProductType != null) {
            mProductTypeInfo = hxrDeviceInfoByProductType
            Logger.t("panelJson").json(mProductTypeInfo?.panelJsonFront)
            initTangram()
        } else {
            ServiceManager.createZJH(IHxrDeviceService::class.java)
                .requestDeviceHxrInfoByType(productModel)
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<HxrDeviceConfigInfoEntity>() {
                    override fun onResponse(hxrDeviceConfigInfoEntity: HxrDeviceConfigInfoEntity?) {
                        hxrDeviceConfigInfoEntity?.let {
                            // The result is cached before the destroyed check, so a later visit
                            // can use it even if this page has closed.
                            BindDeviceHelper.get().addHxrDeviceInfoByProductKey(productKey, it)
                            BindDeviceHelper.get()
                                .addHxrDeviceInfoByProductType(it.deviceType ?: "", it)
                            mProductTypeInfo = it
                        }
                        // Prevents building the engine and binding views on an activity that has
                        // already been torn down.
                        if (this@PlatStoveTemplateSmartSettingBlackActivity.isDestroyed) return
                        initTangram()
                        Logger.t("panelJson").json(hxrDeviceConfigInfoEntity?.panelJsonFront)
                    }

                    // On failure mProductTypeInfo stays as it was, so initTangram runs without a
                    // template, shows the not-found toast and hides the loading indicator.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (this@PlatStoveTemplateSmartSettingBlackActivity.isDestroyed) return
                        initTangram()
                    }
                })
        }
    }

    /**
     * Picks a model string in this order: if the bound device has no deviceName, the enum's
     * productType is used. Otherwise the model looked up by productKey and deviceName is used. If
     * that lookup is empty, it falls back to the enum's productType. The chosen value is
     * normalized by transProductMode, and a null result becomes an empty string.
     */
    private fun getHxrDeviceProductModel(): String {
        var deviceName = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.deviceName
            ?: ""
        val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey)
        return if (TextUtils.isEmpty(deviceName)) {
            ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: ""
        } else {
            val productModel =
                HxrDeviceProductModelManage.get().getProductModel(productKey, deviceName)
            if (!TextUtils.isEmpty(productModel)) {
                ProductModeTransUtil.transProductMode(productModel) ?: ""
            } else {
                ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: ""
            }
        }

    }

    /**
     * A plain presenter with no page-specific logic; the page's work happens in the activity
     * itself.
     */
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * Reads a whole asset into a byte array sized by available(). It returns null if the asset
     * can't be opened or the read throws, and the finally block closes the buffered stream.
     */
    fun getAssertsFile(context: Context, fileName: String): ByteArray? {
        var ins: InputStream? = null
        try {
            ins = context.assets.open(fileName)
            if (ins == null) {
                return null
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        var br: BufferedInputStream? = null
        return try {
            br = BufferedInputStream(ins)
            val buf = ByteArray(br.available())
            br.read(buf)
            buf
        } catch (e: IOException) {
            null
        } finally {
            if (br != null) {
                try {
                    br.close()
                } catch (ignored: Exception) {
                }
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_smart_setting_black
    }

    /**
     * Expects the extras iotId, productKey and wifimac, and treats each missing one as an empty
     * string.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        var bundle = intent.extras
        iotId = bundle?.getString("iotId") ?: ""
        productKey = bundle?.getString("productKey") ?: ""
        wifimac = bundle?.getString("wifimac") ?: ""
        // The wifimac is used only to recover an iotId when none was passed.
        if (TextUtils.isEmpty(iotId) && !TextUtils.isEmpty(wifimac)) {
            val deviceInfo = BindDeviceHelper.get().getDeviceInfoByWifiMac(wifimac)
            iotId = deviceInfo?.iotId ?: ""
        }
        if (!TextUtils.isEmpty(iotId)) {
            marsDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId)
        } else {
            ToastHelper.toast("未获取到设备信息")
        }
        viewExtras.titleBar.hideDefaultTitleBar()
        val titleRl = findViewById<RelativeLayout>(R.id.rl_layout)
        val titleLayout = findViewById<FrameLayout>(R.id.layout_title)
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        // The title area's height is the status bar height plus 51dp. For example, a 72px status
        // bar at density 3.0 gives 72 + 153 = 225px, so the title content sits below the
        // transparent status bar.
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            statusBarHeight + SizeUtils.dp2px(51.0f)
        )
        titleLayout.layoutParams = lp
        ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).titleBar(titleRl)
            .fitsSystemWindows(true).init()
        val titleTv = findViewById<AppCompatTextView>(R.id.tv_title_bar_title1)
        mBackImg = findViewById(R.id.iv_title_bar_arrow_back1)
        UIUtils.setText(titleTv, "智能配置")
        mBackImg?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                finish()
            }
        })
        // Must come before checkHxrInfoHasRequest, because a cache hit calls initTangram at once
        // and it binds the lateinit mRecyclerView.
        initView()
        checkHxrInfoHasRequest()
    }

    /**
     * Looked up in initContentView only when an iotId is known; it is registered with the engine
     * only if it is non-null.
     */
    private var marsDevice: CommonMarsDevice? = null
    fun initTangram() {
        // The image setter is a no-op, so Tangram itself loads no image URLs for these cells.
        TangramBuilder.init(
            App.getContext(), object : IInnerImageSetter {
                override fun <IMAGE : ImageView> doLoadImageUrl(img: IMAGE, url: String?) {}
            }, ImageView::class.java
        )
        TangramBuilder.switchLog(App.isDevelopment())
        builder = TangramBuilder.newInnerBuilder(this)
        // Each string is a cell type used in the template JSON, and each is mapped to the view
        // cell class that renders it.
        builder.registerCell("line", GrayLineViewCell::class.java)
        builder.registerCell("HXR_SMARTSETTING_COMMON_SWITCH", PlatCommonSwitchBlackCell::class.java)
        builder.registerCell("HXR_SMARTSETTING_OILTEMP_CELL", PlatOilTempShowStateBlackCell::class.java)
        builder.registerCell("HXR_SMARTSETTING_LOW_FIRE", PlatStoveFireControlBlackCell::class.java)
        builder.registerCell("HXR_SMARTSETTING_HOOD_AUTO", PlatHoodAutoStartBlackCell::class.java)
        builder.registerCell("HXR_SMARTSETTING_HOOD_DELAY_CLOSE", PlatHoodDelayCloseBlackCell::class.java)
        builder.registerCell("HXR_SMARTSETTING_NFC", PlatNFCSettingWithAiBlackCell::class.java)
        builder.registerCell("HXR_SMARTSETTING_DRY_FIRE", PlatDryFireBlackCell::class.java)
        builder.registerCell("HXR_SterStoveWarmLink", PlatStoveWarmBlackCell::class.java)
        builder.registerCell("HXR_SMARTSETTING_HUM_MOVE_LINK_CELL", PlatHumMoveLinkBlackCell::class.java)
        builder.registerCell("HXR_SMARTSETTING_AIR_QUALITY", PlatAirQualitySwitchBlackCell::class.java)
        engine = builder.build()
        busSupport = engine.getService(BusSupport::class.java)
        // All rows come from one template, so there is nothing more to load as the list scrolls.
        engine.enableAutoLoadMore(false)
        engine.bindView(mRecyclerView)
        // Services are registered before setData, so they are in place when the template's cells
        // are bound and look them up from the engine.
        engine.register(DeviceInfoSupport::class.java, DeviceInfoSupport(iotId, productKey))
        marsDevice?.let { engine.register(CommonMarsDevice::class.java, it) }
        val data: HashMap<String, Any?> = HashMap()
        data["productKey"] = productKey
        data["productType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        data["iotId"] = iotId
        val deviceMacList = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceMac ?: ""
        data["deviceMacList"] = deviceMacList
        // The map is registered under the HashMap class key, so cells get productKey, productType,
        // iotId and deviceMacList from one lookup.
        engine.register(HashMap::class.java, data)
        mProductTypeInfo?.let { engine.register(HxrDeviceConfigInfoEntity::class.java, it) }
        val jsonTemplate = mProductTypeInfo?.smartConfigJsonFront
        // A null or empty template shows the not-found toast instead of an empty list.
        if (!TextUtils.isEmpty(jsonTemplate)) {
            // json格式错误
            try {
                // The template must be a JSON array. If parsing fails, the exception is printed,
                // the list stays empty and loading is still hidden.
                val data: JSONArray = JSON.parseArray(jsonTemplate)
                engine.setData(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastHelper.toast("没有找到该设备")
        }
        // Runs on every path through this method, so the loading indicator is cleared whether or
        // not any data was set.
        hideLoading()
    }


    fun initView() {
        mRecyclerView = findViewById(R.id.main_view)
        // Keeps up to 100 off-screen rows cached, so scrolling back does not rebind setting cells.
        mRecyclerView.setItemViewCacheSize(100)
    }

    /**
     * Cancels and drops the timer, and destroys the engine only if initTangram ever assigned it.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null
        if (::engine.isInitialized) engine.destroy()
    }


    /**
     * Overridden with an empty body, so the base class's background setup does not run for this
     * page.
     */
    override fun setBackground() {}

    /**
     * Changes in network state cause no action on this page.
     */
    override fun handleNetConnected(netType: NetworkUtils.NetworkType?) {
    }

    override fun handleNetDisconnected() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The launch trace is recorded before super.onCreate, and the page trace brackets the
        // super call so its span covers the base-class creation.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onPause() {
        // Begin and end markers bracket super.onPause, so the traced span covers only the
        // base-class work.
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        // The resume launch trace is sent after the page trace closes and, unlike the other launch
        // calls, passes false as its last argument.
        LaunchManager.onTracePage(this,"page_onResume",false);
    }

    override fun onStop() {
        // Only the launch trace is recorded for stop and restart, with no page-trace bracket.
        LaunchManager.onTracePage(this,"page_onStop",true);
        super.onStop()
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart",true);
        super.onRestart()
    }

    override fun onStart() {
        // The launch trace comes first, and then the page-trace markers bracket super.onStart.
        LaunchManager.onTracePage(this,"page_onStart",true);
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }



}
