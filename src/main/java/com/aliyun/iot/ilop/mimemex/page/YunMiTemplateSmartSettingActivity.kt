/*
 * Shows a device's smart-setting page as a Tangram list. initContentView reads iotId, productKey
 * and wifimac from the intent, looks up the device, sets up the title bar, then calls initView,
 * which binds the RecyclerView and calls initTangram. initTangram registers the setting cell types
 * and the device services on the engine, then loads the page as a JSON array from an asset picked
 * by productKey. The engine needs iotId and productKey, so the intent must be read before initView
 * runs. onDestroy cancels the timer and destroys the engine only if it was built, and the
 * lifecycle overrides wrap their super calls in tracing calls.
 */
package com.aliyun.iot.ilop.mimemex.page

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
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.constdata.DeviceSettingInfoEnum
import com.aliyun.iot.ilop.template.SpaceViewCell
import com.aliyun.iot.ilop.template.common.GrayLineViewCell
import com.aliyun.iot.ilop.template.page.BaseTemplateDeviceActivity
import com.aliyun.iot.ilop.template.support.DeviceInfoSupport
import com.aliyun.iot.ilop.template.templatenew.smartsettingcell.PlatCommonSwitchBlackCell
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.aliyun.iot.ilop.mimemex.view.MimemexAutoCloseScreenBlackCell
import com.aliyun.iot.ilop.mimemex.view.setting.YunMiAddWaterModeSettingCell
import com.aliyun.iot.ilop.mimemex.view.setting.YunMiChildLockSettingCell
import com.aliyun.iot.ilop.mimemex.view.setting.YunMiFlowSpeedSettingCell
import com.aliyun.iot.ilop.mimemex.view.setting.YunMiNoStagnantWaterSettingCell
import com.aliyun.iot.ilop.mimemex.view.setting.YunMiOptionListSettingCell
import com.aliyun.iot.ilop.mimemex.view.setting.YunMiScheduleHeatingStatusCell
import com.aliyun.iot.ilop.mimemex.view.setting.YunmiCommonSwitchBlackCell
import com.aliyun.iot.ilop.mimemex.view.setting.YunmiCommonSwitchWithDialogBlackCell
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.ViewPresenter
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
import java.util.Timer

import kotlin.text.Charsets

/**
 * 云米配置页面
 */
@Route(path = "/iot/template/yunmismartsetting")
class YunMiTemplateSmartSettingActivity : BaseTemplateDeviceActivity<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Cancelled and set to null in onDestroy.
     */
    private var timer: Timer? = Timer()
    private var mBackImg: AppCompatImageView?=null

    /**
     * Assigned in initView before initTangram binds the engine to it.
     */
    private  lateinit var mRecyclerView: RecyclerView
    /**
     * Built in initTangram; onDestroy checks isInitialized because reading an unset lateinit would
     * throw.
     */
    lateinit var engine: TangramEngine
    private var busSupport: BusSupport? = null
    /**
     * Stays null when iotId is empty or the manager has no device for it; then it is not
     * registered with the engine.
     */
    private var mimemexDevice: MimemexDevice? = null
    /**
     * These three are assigned in initContentView and fall back to "" when the extra or the whole
     * extras bundle is missing.
     */
    lateinit var productKey: String
    lateinit var iotId: String
    lateinit var wifimac: String
    lateinit var builder: TangramBuilder.InnerBuilder

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel>
        = ViewPresenter(this)

    /**
     * Reads a whole asset into memory; returns null when opening or reading throws IOException,
     * and ignores errors from close.
     */
    fun getAssertsFile(context: Context, fileName: String): ByteArray? {
        val inputStream: InputStream
        return try {
            inputStream = context.assets.open(fileName)
            val bis = BufferedInputStream(inputStream)
            try {
                // The buffer is sized by available(), then filled with a single read call.
                val buffer = ByteArray(bis.available())
                bis.read(buffer)
                buffer
            } catch (e: IOException) {
                null
            } finally {
                try {
                    bis.close()
                } catch (e: Exception) {
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_smart_setting_black

    override fun initContentView(savedInstanceState: View?) {
        super.initContentView(savedInstanceState)


        // extras may be null, so each lookup goes through the safe call and defaults to "".
        intent.extras.let {
            iotId = it?.getString("iotId")?:""
            productKey = it?.getString("productKey")?:""
            wifimac = it?.getString("wifimac")?:""
        }

        // With no iotId or no device the user only gets a toast; the page is still built, just
        // without a device service.
        if(!TextUtils.isEmpty(iotId)) {
            mimemexDevice = MimemexManager.getDevice(iotId)
            if(null == mimemexDevice) {
                ToastHelper.toast("未获取到云米设备信息")
            }
        } else {
            ToastHelper.toast("未获取到设备信息")
        }

        viewExtras.titleBar.hideDefaultTitleBar()

        val rlLayout = findViewById<RelativeLayout>(R.id.rl_layout)
        val mTitleLayout = findViewById<FrameLayout>(R.id.layout_title)
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        // Title height is the status bar height plus 51dp; e.g. a 72px status bar at density 3.0
        // gives 72 + 153 = 225px.
        val mTitleBarParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight + SizeUtils.dp2px(51f))
        mTitleLayout.layoutParams = mTitleBarParams
        //状态栏透明和间距处理
        with(ImmersionBar.with(this)) {
            transparentStatusBar()
            transparentNavigationBar()
            fullScreen(true)
            hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            titleBar(rlLayout)
            fitsSystemWindows(true)
            init()
        }

        val mTvTitleBarTitle = findViewById<AppCompatTextView>(R.id.tv_title_bar_title1)
        mBackImg = findViewById(R.id.iv_title_bar_arrow_back1)
        UIUtils.setText(mTvTitleBarTitle, "智能配置")

        // The back arrow just closes this page.
        mBackImg?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })

        initView()
    }

    /**
     * Must run after mRecyclerView, iotId and productKey are set, since it binds to the view and
     * registers services built from those ids.
     */
    fun initTangram() {
        // 此页面不加载网络图片
        TangramBuilder.init(App.getContext(), object : IInnerImageSetter {
            override fun <IMAGE : ImageView> doLoadImageUrl(view: IMAGE, url: String?) {
            }
        }, ImageView::class.java)
        TangramBuilder.switchLog(App.isDevelopment())
        builder = TangramBuilder.newInnerBuilder(this)
        // Each string is the cell type name the JSON uses to choose the view class; a name missing
        // here has no cell class in this engine.
        builder.registerCell("line", GrayLineViewCell::class.java)
        builder.registerCell("spaceView", SpaceViewCell::class.java)
        // 通用设备配置cell
        builder.registerCell("HXR_SMARTSETTING_COMMON_SWITCH", PlatCommonSwitchBlackCell::class.java)
        builder.registerCell("YUNMI_SMARTSETTING_COMMON_SWITCH_WITH_DIALOG", YunmiCommonSwitchWithDialogBlackCell::class.java)
        builder.registerCell("YUNMI_SMARTSETTING_COMMON_SWITCH", YunmiCommonSwitchBlackCell::class.java)
        builder.registerCell("YUNMI_SMARTSETTING_OPTION_LIST", YunMiOptionListSettingCell::class.java)
        // 不滞水
        builder.registerCell("YUNMI_SMARTSETTING_NO_STAGNANT_WATER", YunMiNoStagnantWaterSettingCell::class.java)
        // 预约加热态
        builder.registerCell("YUNMI_SMARTSETTING_SCHEDULE_HEATING_STATUS", YunMiScheduleHeatingStatusCell::class.java)
        // 自动补汤模式
        builder.registerCell("YUNMI_SMARTSETTING_ADDWATER_MODE", YunMiAddWaterModeSettingCell::class.java)
        // 童锁
        builder.registerCell("YUNMI_SMARTSETTING_CHILD_LOCK", YunMiChildLockSettingCell::class.java)
        // 出水流速
        builder.registerCell("YUNMI_SMARTSETTING_FLOW_SPEED", YunMiFlowSpeedSettingCell::class.java)
        // 自动熄屏
        builder.registerCell("YUNMI_SMARTSETTING_AUTO_CLOSE_SCREEN", MimemexAutoCloseScreenBlackCell::class.java)
        engine = builder.build()
        busSupport = engine.getService(BusSupport::class.java)
        engine.enableAutoLoadMore(false)
        engine.bindView(mRecyclerView)
        // Registered services are looked up by their class, so cells can fetch the device ids
        // through engine.getService.
        engine.register(DeviceInfoSupport::class.java, DeviceInfoSupport(iotId, productKey))

        mimemexDevice?.let{
            engine.register(MimemexDevice::class.java, it)
        }

        // Registered under HashMap::class, so cells read it by that key; productType is derived
        // from productKey.
        val mapSupport = HashMap<String, Any?>()
        mapSupport["productKey"] = productKey
        mapSupport["productType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        mapSupport["iotId"] = iotId
        engine.register(HashMap::class.java, mapSupport)

        // The asset name comes from the settings enum entry found for productKey.
        val jsonFileName = DeviceSettingInfoEnum.getEnumByValue(productKey).smartjson
        // A missing asset gives null, then an empty array and an empty string, which leads to the
        // toast branch.
        val originJson = String(getAssertsFile(this, jsonFileName) ?: ByteArray(0), Charsets.UTF_8)
        if (!TextUtils.isEmpty(originJson)) {
            // A parse or setData failure only prints the stack trace; the list stays empty and no
            // toast is shown.
            try {
                val data = JSON.parseArray(originJson)
                engine.setData(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastHelper.toast("没有找到该设备")
        }
        // Runs on every path, whether data loaded, failed to parse or was missing.
        hideLoading()
    }

    fun initView() {
        // Keeping up to 100 off-screen item views lets rows be shown again without rebinding.
        mRecyclerView = findViewById(R.id.main_view) as RecyclerView
        mRecyclerView.setItemViewCacheSize(100)
        initTangram()
    }

    /**
     * Overridden with an empty body, so this page sets no background here.
     */
    override fun setBackground() {

    }

    /**
     * Network changes cause no action on this page.
     */
    override fun handleNetConnected(networkType: NetworkUtils.NetworkType?) {

    }

    override fun handleNetDisconnected() {

    }

    /**
     * Cleanup runs after super; the engine check covers an activity destroyed before initTangram
     * finished.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        if (::engine.isInitialized) {
            engine.destroy()
        }
    }

    /**
     * Each PageManger begin and end pair brackets the matching super call, so the trace spans only
     * the base lifecycle work.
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
        // Logged after the resume trace has ended, with the flag false, unlike the other
        // LaunchManager calls.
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
