/*
 * Shows a dark-themed device settings screen whose rows are built by a Tangram engine from JSON
 * cell descriptions. When the view is set up, iotId and productKey are read from the intent
 * extras, the header and list are laid out, and the account's relation to the device is queried.
 * That answer leads to checkHxrInfoHasRequest, which takes the product configuration from the
 * BindDeviceHelper cache or fetches it from the service, and each of its outcomes ends in
 * initTangram. initTangram registers the cell types and the shared services, then feeds the cells
 * from the configuration's JSON or, failing that, from a bundled asset file. The lifecycle
 * overrides add page tracing, an "onResume" bus event and engine teardown.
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

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.constdata.DeviceSettingInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.model.service.IHxrDeviceService
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.template.common.GrayLineViewBlackCell
import com.aliyun.iot.ilop.template.integratedstove.settingcell.BirthdaySettingBlackCell
import com.aliyun.iot.ilop.template.page.BaseTemplateDeviceActivity
import com.aliyun.iot.ilop.template.support.DeviceInfoSupport
import com.aliyun.iot.ilop.template.templatenew.settingcell.PlatBindStateBlackCell
import com.aliyun.iot.ilop.template.templatenew.settingcell.PlatCommonSettingLineBlackCell
import com.aliyun.iot.ilop.template.templatenew.settingcell.PlatDeviceNameBlackCell
import com.aliyun.iot.ilop.template.templatenew.settingcell.PlatOTASettingBlackCell
import com.aliyun.iot.ilop.template.templatenew.settingcell.PlatShareStateBlackCell
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerUVRuntimeCell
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

/**
 * Opened through this route path, with the extras "iotId" and "productKey" read in
 * initContentView.
 */
@Route(path = "/iot/template/platdeviceSetting")
class PlatTemplateSettingBlackActivity : BaseTemplateDeviceActivity<ViewPresenter<BaseView, BaseModel>>(){
    /**
     * Both ids come from intent extras in initContentView and default to an empty string when
     * absent; they are assigned before initView and every lookup, since reading an unassigned
     * lateinit throws.
     */
    lateinit var productKey: String
    lateinit var iotId: String
    /**
     * Assigned only in initTangram, so it stays uninitialized if that method never runs; onDestroy
     * checks for this.
     */
    lateinit var engine: TangramEngine
    lateinit var builder: TangramBuilder.InnerBuilder
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Result of the account/device relation query; it stays null when that query fails, which
     * makes "isOwned" fall back to "0".
     */
    private var deviceinfo: DevInfoBean? = null
    /**
     * Taken from the engine in initTangram; it is null before then, so onResume posts nothing
     * until the list is built.
     */
    private var busSupport: BusSupport? = null

    private lateinit var mBindStateView: PlatBindStateBlackCell
    private var marsDevice: CommonMarsDevice? = null
    //返回按钮
    private var mBackImg: AppCompatImageView? = null

    /**
     * Product configuration from the cache or the network; while it is null, the cell list comes
     * from the asset file instead.
     */
    private var mProductTypeInfo : HxrDeviceConfigInfoEntity? = null

    /**
     * The cache is used only when both entries exist, one keyed by productKey and one by the
     * converted product model; if either is missing, the configuration is requested by model. A
     * non-null response is stored under both keys so the next visit hits the cache. A null
     * response and a network error also end in initTangram, which then falls back to asset data
     * because mProductTypeInfo stays null.
     */
    private fun checkHxrInfoHasRequest() {
        //先进行缓存判断
        val cacheHxr = BindDeviceHelper.get().getHxrDeviceInfoByProductKey(productKey)
        val hxrType = getHxrDeviceProductModel()
        val cacheHxrType = BindDeviceHelper.get().getHxrDeviceInfoByProductType(hxrType)
        if (cacheHxr != null && cacheHxrType != null) {
            mProductTypeInfo = cacheHxrType
            Logger.t("panelJson").json(mProductTypeInfo?.panelJsonFront)
            initTangram()
        } else {
            val deviceTypeParams = hxrType
            ServiceManager.createZJH(IHxrDeviceService::class.java)
                .requestDeviceHxrInfoByType(deviceTypeParams)
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<HxrDeviceConfigInfoEntity>() {
                    // A null response leaves mProductTypeInfo unchanged and caches nothing.
                    override fun onResponse(hxrDeviceConfigInfoEntity: HxrDeviceConfigInfoEntity?) {
                        if(hxrDeviceConfigInfoEntity!=null){
                            //添加上当前拿到的hxrDeviceConfigInfo，以及type
                            BindDeviceHelper.get().addHxrDeviceInfoByProductKey(productKey,hxrDeviceConfigInfoEntity)
                            BindDeviceHelper.get().addHxrDeviceInfoByProductType(hxrDeviceConfigInfoEntity.deviceType?:"",hxrDeviceConfigInfoEntity)
                            mProductTypeInfo = hxrDeviceConfigInfoEntity

                        }
                        initTangram()
                        Logger.t("panelJson").json(hxrDeviceConfigInfoEntity?.panelJsonFront)
                    }

                    // super runs first so the base observer's error handling happens before the
                    // fallback build.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        initTangram()
                    }
                })
        }

    }

    override fun createPresenter():  ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun handleNetConnected(type: NetworkUtils.NetworkType?) {
    }

    override fun handleNetDisconnected() {
    }

    /**
     * 根据设备名或产品枚举获取转换后的产品型号
     */
    private fun getHxrDeviceProductModel(): String{
        // Picks the model to convert. With no device name, the enum's productType is used. With a
        // name, the model registered for productKey and that name is used, and if that model is
        // empty the enum's productType is used again. A null conversion result becomes "".
        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val deviceName = deviceInfo?.deviceInfo?.deviceName?:""
        val deviceEnum = DeviceInfoEnum.getEnumByValue(productKey)
        if(TextUtils.isEmpty(deviceName)){
            return ProductModeTransUtil.transProductMode(deviceEnum.productType) ?:""
        }else{
            val productModel = HxrDeviceProductModelManage.get().getProductModel(productKey, deviceName)
            //有型号时直接转换，否则按枚举的产品类型转换
            return if (!TextUtils.isEmpty(productModel)) {
                ProductModeTransUtil.transProductMode(productModel) ?:""
            } else {
                ProductModeTransUtil.transProductMode(deviceEnum.productType) ?:""
            }
        }
    }
    /**
     * Reads a whole asset into memory; returns null when the file cannot be opened or read, and
     * the caller turns that into an empty array.
     */
    fun getAssertsFile(context: Context, fileName: String): ByteArray? {
        val `is`: InputStream
        try {
            `is` = context.assets.open(fileName)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        if (null != `is`) {
            val bis = BufferedInputStream(`is`)
            try {
                // The buffer size comes from available(), and the buffer is filled with a single
                // read call.
                val length = bis.available()
                val data = ByteArray(length)
                bis.read(data)
                return data
            } catch (e: IOException) {
                return null
            } finally {
                // Errors from close are ignored, so data already read is still returned.
                try {
                    bis.close()
                } catch (e: Exception) {
                }
            }
        }
        return null
    }
    override fun getContentLayoutId(): Int {
        return R.layout.activity_template_device_plat_setting_black
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)

        // Missing extras give empty ids; an empty iotId skips the device lookup and shows a toast,
        // but the screen still goes on with initView and the relation query.
        var bundle = intent.extras
        iotId = bundle?.getString("iotId") ?: ""
        productKey = bundle?.getString("productKey") ?: ""

        if(!TextUtils.isEmpty(iotId)) {
            marsDevice =  MarsDevicesManager.get().getDeviceByIotId(this,iotId)
        }else{
            ToastHelper.toast("未获取到设备信息")
        }

        // initView runs before the lookup chain because initTangram binds the engine to
        // mRecyclerView, which initView assigns.
        initView()

        // 判断账号与设备关系
        showInitLoading()
        // Each callback posts its work to the main thread before it touches views.
        EqShareBusiness.getInstance().getByAccountAndDev(iotId, object : OnDevCompletedListener<Any?> {
            override fun onSuccess(result: Any?) {
                MainTaskHandler.post {
                    hideLoading()
                    try {
                        // The cast and the configuration lookup share one try block, so an
                        // exception from either is swallowed here.
                        deviceinfo = result as DevInfoBean
                        checkHxrInfoHasRequest()
                    } catch (e : Exception){

                    }
                }
            }

            // A failed relation query with an error code still builds the screen, with deviceinfo
            // left null.
            override fun onFailed(errorCode: Int, errorMsg: String, localizedMsg: String) {
                MainTaskHandler.post {
                    try {
                        hideLoading()
                        checkHxrInfoHasRequest()
                    } catch (e : Exception){

                    }
                }
            }

            // This failure path and the no-argument onSuccess only hide the loading indicator.
            override fun onFailed(exception: Exception) {
                MainTaskHandler.post {
                    hideLoading()
                }
            }

            override fun onSuccess() {
                MainTaskHandler.post {
                    hideLoading()
                }
            }
        })
    }
    /**
     * Called on the main thread from the relation callback or the configuration observer. The
     * image setter is a no-op, so cells show no remote images.
     */
    fun initTangram() {
        // 图片不做加载
        TangramBuilder.init(App.getContext(), object : IInnerImageSetter {
            override fun <IMAGE : ImageView> doLoadImageUrl(view: IMAGE, url: String?) {
            }
        }, ImageView::class.java)
        TangramBuilder.switchLog(App.isDevelopment())

        // Each registered string is the "type" that a cell entry in the JSON carries to be
        // rendered by that class.
        builder = TangramBuilder.newInnerBuilder(/* context= */this)
        builder.registerCell("line", GrayLineViewBlackCell::class.java)
        builder.registerCell("HXR_SETTING_COMMON_CELL", PlatCommonSettingLineBlackCell::class.java)
        builder.registerCell("HXR_WATER_CLEANER_UV_RUNTIME_CELL",
            WaterCleanerUVRuntimeCell::class.java)
        builder.registerCell("HXR_SETTING_SHARE_DEVICE", PlatShareStateBlackCell::class.java)
        builder.registerCell("HXR_SETTING_OTA", PlatOTASettingBlackCell::class.java)
        builder.registerCell("HXR_SETTING_DEVICE_NAME", PlatDeviceNameBlackCell::class.java)
        builder.registerCell("birthdayStateCell", BirthdaySettingBlackCell::class.java)

        engine = builder.build()
        // The engine's event bus; onResume uses it to notify cells.
        busSupport = engine.getService(BusSupport::class.java)
        engine?.enableAutoLoadMore(false)
        engine?.bindView(mRecyclerView)
        // These services and the parameter map below are registered before setData, so cells can
        // look them up from the engine by class.
        engine?.register(DeviceInfoSupport::class.java, DeviceInfoSupport(iotId, productKey))
            marsDevice?.let {
                engine?.register(CommonMarsDevice::class.java, it)
            }

        // Parameter map shared with cells: productKey, productType, iotId, the device MAC (empty
        // when BindDeviceHelper has no record for this iotId) and ownership.
        val data: HashMap<String, Any> = HashMap()
        data["productKey"] = productKey
        data["productType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        data["iotId"] = iotId
        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val mac = deviceInfo?.deviceMac?:""
        data["deviceMacList"] = mac
        // If the relation query failed, deviceinfo is null and this gives "0"; otherwise it is the
        // owned value as text.
        data["isOwned"] = deviceinfo?.owned?.toString()?:"0"
        engine?.register(
            HashMap::class.java,
            data
        )
        mProductTypeInfo?.let {
            engine?.register(HxrDeviceConfigInfoEntity::class.java, it)
        }

        // Cell data priority: configJsonFront from the configuration first; only when that is
        // empty or null is the asset named by the product's settingJson read.
        val  panelJsonFirst = mProductTypeInfo?.configJsonFront
        if(!TextUtils.isEmpty(panelJsonFirst)){
            // cells里是cell数据的集合
            try {
                // A parse failure is printed and leaves the list empty, with no asset fallback.
                val cells = JSON.parseArray(panelJsonFirst)
                engine.setData(cells)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }else{
            val settingJson = DeviceSettingInfoEnum.getEnumByValue(productKey).settingJson
            // A missing asset gives an empty array and so an empty string, which leads to the
            // "device not found" toast instead of a parse attempt.
            val jsonArr = getAssertsFile(this, settingJson)?: ByteArray(0)
            val panelJson = String(jsonArr)
            if (!TextUtils.isEmpty(panelJson)) {
                try {
                    // cells里是cell数据的集合
                    val cells = JSON.parseArray(panelJson)
                    engine.setData(cells)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                ToastHelper.toast("没有找到该设备")
            }
        }
        // Ends the loading state once the list data has been set or skipped.
        hideLoading()
    }

    /**
     * Tracing wraps super.onResume. After the engine exists, cells listening for "onResume" from
     * "TemplateSettingActivity" are notified on each resume.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        busSupport?.post(
            BusSupport.obtainEvent(
                "onResume",
                "TemplateSettingActivity",
                null,
                null
            )
        )
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    fun initView() {
        // The default title bar is replaced by the layout's own header.
        getViewExtras().getTitleBar().hideDefaultTitleBar()
        val rl_layout = findViewById<RelativeLayout>(R.id.rl_layout)
        val layoutTitle = findViewById<FrameLayout>(R.id.layout_title)
        // Header height is the status bar height plus 51dp; for example, a 72px status bar at
        // density 3 gives 72 + 153 = 225px.
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            ImmersionBar.getStatusBarHeight(this) + SizeUtils.dp2px(51f)
        )
        layoutTitle.layoutParams = layoutParams

        // Full screen with transparent bars; titleBar(rl_layout) pads the header so it is not
        // drawn under the status bar.
        ImmersionBar.with(this)
            .transparentStatusBar()  //透明状态栏
            .transparentNavigationBar()  //透明导航栏
            .fullScreen(true) //全屏显示
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR) //隐藏导航栏
            .titleBar(rl_layout) //解决状态栏和布局重叠问题
            .fitsSystemWindows(true)
            .init()
        val titleLabel = findViewById<AppCompatTextView>(R.id.tv_title_bar_title1)
        mBackImg = findViewById(R.id.iv_title_bar_arrow_back1)
        UIUtils.setText(titleLabel, "设备设置")

        if (mBackImg != null) {
            // OnMultiClickListener routes clicks to doClick, and the back arrow closes the screen.
            mBackImg?.setOnClickListener(object : OnMultiClickListener() {
                public override fun doClick(view: View?) {
                    finish()
                }
            })
        }

        mRecyclerView = findViewById(R.id.main_view)
        // Keeps up to 100 off-screen rows cached, so settings cells are rebound less often while
        // scrolling.
        mRecyclerView.setItemViewCacheSize(100)

        mBindStateView = findViewById(R.id.view_bind_state)
        // The bind-state header receives iotId here, so iotId must already have been read from the
        // extras.
        mBindStateView.postBindView(iotId)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    /**
     * Trace begin and end calls bracket each super lifecycle call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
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

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun setBackground() {

    }

    /**
     * The engine is destroyed only if initTangram ran; otherwise reading the lateinit would throw.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(::engine.isInitialized) {
            engine?.destroy()
        }
    }
}
