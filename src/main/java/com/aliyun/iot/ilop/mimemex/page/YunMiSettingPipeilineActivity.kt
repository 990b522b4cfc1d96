/*
 * Builds a device settings page from a JSON cell list stored in the app's assets. initContentView
 * reads iotId and productKey from the launching intent, looks up the MimemexDevice, lays out a
 * full-screen title bar and calls initView, which sets up the RecyclerView and hands off to
 * initTangram. initTangram registers the cell types, builds the Tangram engine, registers device
 * services for cells to fetch, then loads the asset chosen by productKey and feeds it to the
 * engine. onDestroy cancels the timer and tears down the engine if it was built.
 */
package com.aliyun.iot.ilop.mimemex.page

import android.content.Context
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
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.NetworkUtils
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.TangramBuilder
import com.tmall.wireless.tangram3.TangramEngine
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.util.IInnerImageSetter

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Timer

/**
 * Reached by ARouter path; iotId and productKey are read from the intent extras, and both fall
 * back to empty strings when missing.
 */
@Route(path = "/iot/template/yunmipipeilinesetting")
class YunMiSettingPipeilineActivity : BaseTemplateDeviceActivity<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Built in initTangram; it is lateinit, so onDestroy checks isInitialized before destroying
     * it.
     */
    lateinit var engine: TangramEngine
    private lateinit var mRecyclerView: RecyclerView
    private var mBackImg: AppCompatImageView? = null
    lateinit var builder: TangramBuilder.InnerBuilder
    lateinit var iotId: String
    lateinit var productKey: String
    private var mimemexDevice: MimemexDevice? = null
    private var busSupport: BusSupport? = null
    /**
     * Created eagerly, and within this class it is only cancelled and cleared in onDestroy.
     */
    private var timer: Timer? = Timer()

    override fun createPresenter() = ViewPresenter<BaseView, BaseModel>(this)

    /**
     * Reads a whole asset into a byte array sized by available(). Returns null when the asset
     * cannot be opened or reading throws, and the caller treats null as no data.
     */
    fun getAssertsFile(context: Context, fileName: String): ByteArray? {
        var inputStream: InputStream
        inputStream = try {
            context.assets.open(fileName)
        } catch (e: IOException) {
            e.printStackTrace()
            return null;
        }
        var bis: BufferedInputStream? = null
        try {
            bis = BufferedInputStream(inputStream)
            val length = bis.available()
            val data = ByteArray(length)
            bis.read(data)
            return data
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // Closing the buffered stream also closes the asset stream; close errors are
                // ignored so they cannot replace the result.
                bis?.close()
            } catch (e: Exception) {
            }
        }
        return null
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_smart_setting_black
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        val bundle = intent.extras
        // Missing extras become empty strings, so both lateinit fields are set before initTangram
        // registers them.
        iotId = bundle?.getString("iotId") ?: ""
        productKey = bundle?.getString("productKey") ?: ""
        // With an empty iotId, mimemexDevice stays null and the page is still built, only without a
        // device service.
        if (!TextUtils.isEmpty(iotId)) {
            mimemexDevice = MimemexManager.getDevice(iotId)
            if(mimemexDevice==null){
                ToastHelper.toast("未获取到云米设备信息")
            }
        } else {
            ToastHelper.toast("未获取到设备信息")
        }
        getViewExtras().titleBar.hideDefaultTitleBar()
        val rl_title_bar = findViewById<View>(R.id.rl_layout) as RelativeLayout
        val layoutTitle = findViewById<View>(R.id.layout_title) as FrameLayout
        val height = ImmersionBar.getStatusBarHeight(this)
        // The title area height is the status bar height plus 51dp; for example, a 72 px status
        // bar on a 3x density screen gives 72 + 153 = 225 px.
        layoutTitle.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height + SizeUtils.dp2px(51f)
        )
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .transparentNavigationBar()  //透明导航栏
                .fullScreen(true)  //全屏显示
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)  //隐藏导航栏
                .titleBar(rl_title_bar)  //解决状态栏和布局重叠问题
                .fitsSystemWindows(true)
                .init()

        val tvTitle: AppCompatTextView = findViewById<View>(R.id.tv_title_bar_title1) as AppCompatTextView
        mBackImg = findViewById<View>(R.id.iv_title_bar_arrow_back1) as AppCompatImageView?
        UIUtils.setText(tvTitle, "管线机对接")

        mBackImg?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })
        // Must come last, because initTangram reads the iotId and productKey set above.
        initView()
    }


    /**
     * Steps run in this order: global init, cell registration, build, bindView to the RecyclerView
     * from initView, service registration, and only then setData, so every service is registered
     * before data reaches the engine.
     */
    fun initTangram() {
        //设置默认图片设置器
        TangramBuilder.init(App.getContext(), object : IInnerImageSetter {
            override fun <IMAGE : ImageView> doLoadImageUrl(
                    view: IMAGE,
                    url: String?
            ) {
                //不加载图片
            }
        }, ImageView::class.java)

        TangramBuilder.switchLog(App.isDevelopment())
        builder = TangramBuilder.newInnerBuilder(this)

        //注册所有需要用到的组件
        builder.registerCell("line", GrayLineViewCell::class.java)
        builder.registerCell("spaceView", SpaceViewCell::class.java)
        builder.registerCell("HXR_SMARTSETTING_COMMON_SWITCH", PlatCommonSwitchBlackCell::class.java)
        builder.registerCell("YUNMI_SMARTSETTING_COMMON_SWITCH_WITH_DIALOG", YunmiCommonSwitchWithDialogBlackCell::class.java)
        builder.registerCell("YUNMI_SMARTSETTING_COMMON_SWITCH", YunmiCommonSwitchBlackCell::class.java)
        builder.registerCell("YUNMI_SMARTSETTING_OPTION_LIST", YunMiOptionListSettingCell::class.java)
        builder.registerCell("YUNMI_SMARTSETTING_NO_STAGNANT_WATER", YunMiNoStagnantWaterSettingCell::class.java)
        builder.registerCell("YUNMI_SMARTSETTING_SCHEDULE_HEATING_STATUS", YunMiScheduleHeatingStatusCell::class.java)
        builder.registerCell("YUNMI_SMARTSETTING_ADDWATER_MODE", YunMiAddWaterModeSettingCell::class.java)
        builder.registerCell("YUNMI_SMARTSETTING_FLOW_SPEED", YunMiFlowSpeedSettingCell::class.java)
        builder.registerCell("YUNMI_SMARTSETTING_AUTO_CLOSE_SCREEN", MimemexAutoCloseScreenBlackCell::class.java)


        engine = builder.build()
        busSupport = engine.getService(BusSupport::class.java)
        //不自动加载更多
        engine.enableAutoLoadMore(false)

        //绑定RecyclerView
        engine.bindView(mRecyclerView)

        //注册需要用到的服务

        engine.register(DeviceInfoSupport::class.java, DeviceInfoSupport(iotId, productKey))

        // MimemexDevice is registered only when the lookup succeeded, so cells must handle it being
        // absent.
        mimemexDevice?.let {  engine.register(MimemexDevice::class.java, it) }

        // Registered as a service keyed by the HashMap class, so cells can fetch it with
        // engine.getService(HashMap::class.java).
        val deviceMap = HashMap<String, Any>()
        deviceMap["productKey"] = productKey
        deviceMap["productType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        deviceMap["iotId"] = iotId

        engine.register(HashMap::class.java, deviceMap)

        // The asset file name comes from the settings enum entry for this productKey.
        var smartjsonfile = getAssertsFile(this, DeviceSettingInfoEnum.getEnumByValue(productKey).smartjson)

        // A failed read becomes an empty string and falls into the toast branch below; the bytes
        // are decoded with the platform default charset, which is UTF-8 on Android.
        val data:String = if (smartjsonfile == null) "" else String(smartjsonfile!!)


        if (!TextUtils.isEmpty(data)) {
            try {
                // Parse or binding errors are only logged and the page stays empty; hideLoading
                // still runs either way.
                val jsonArray = JSON.parseArray(data)
                engine.setData(jsonArray)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastHelper.toast("没有找到该设备")
        }

        hideLoading()
    }

    fun initView() {
        // mRecyclerView must be assigned before initTangram, which binds the engine to it; the
        // cache size keeps up to 100 off-screen item views instead of rebinding them.
        mRecyclerView = findViewById<View>(R.id.main_view) as RecyclerView
        mRecyclerView.setItemViewCacheSize(100)
        initTangram()
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null
        // Guards against UninitializedPropertyAccessException if the activity is destroyed before
        // initTangram ran.
        if (::engine.isInitialized) {
            engine.destroy()
        }
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * This page ignores network state changes, and it also skips the base background setup below.
     */
    override fun handleNetDisconnected() {
    }

    override fun handleNetConnected(networkType: NetworkUtils.NetworkType?) {
    }

    override fun setBackground() {
    }
}
