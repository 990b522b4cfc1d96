/*
 * Builds a device settings screen from a JSON layout stored in assets and rendered by a Tangram
 * engine into a RecyclerView. initContentView reads iotId and productKey from the intent and looks
 * up the MimemexDevice. It then calls initView, which sets up the immersive title bar, the back
 * button and the bind-state header, and finally calls initTangram. initTangram registers cell
 * types and services, then loads the layout asset chosen by productKey. Cells reach shared data
 * through services registered on the engine, keyed by class. The lifecycle overrides wrap their
 * super calls in page tracing, and onResume also posts an event to the cells.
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
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean
import com.aliyun.iot.ilop.template.common.GrayLineViewBlackCell
import com.aliyun.iot.ilop.template.integratedstove.settingcell.BirthdaySettingBlackCell
import com.aliyun.iot.ilop.template.page.BaseTemplateDeviceActivity
import com.aliyun.iot.ilop.template.support.DeviceInfoSupport
import com.aliyun.iot.ilop.template.templatenew.settingcell.PlatCommonSettingLineBlackCell
import com.aliyun.iot.ilop.template.templatenew.settingcell.PlatDeviceNameBlackCell
import com.aliyun.iot.ilop.template.templatenew.settingcell.PlatOTASettingBlackCell
import com.aliyun.iot.ilop.template.templatenew.settingcell.PlatShareStateBlackCell
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.aliyun.iot.ilop.mimemex.view.MimemexPlatBindStateBlackCell
import com.aliyun.iot.ilop.mimemex.view.setting.YunMiDeviceNameSettingCell
import com.aliyun.iot.ilop.mimemex.view.setting.YunMiOTASettingCell
import com.aliyun.iot.ilop.mimemex.view.setting.YunMiPipelineDockSettingCell
import com.aliyun.iot.ilop.mimemex.view.setting.YunMiShareSettingCell
import com.aliyun.iot.ilop.mimemex.view.setting.YunmiCommonSettingLineBlackCell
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

/**
 * Tangram 的宿主活动。
 *
 */
@Route(path = "/iot/template/yunmideviceSetting")
class YunMiTemplateSettingActivity : BaseTemplateDeviceActivity<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Created in initTangram and released in onDestroy; being lateinit, it must not be touched
     * before initTangram has run.
     */
    lateinit var engine: TangramEngine

    /**
     * Collects the cell type registrations; it is only used to build the engine once.
     */
    lateinit var builder: TangramBuilder.InnerBuilder

    /**
     * Stays null until the engine is built, so the safe call in onResume posts nothing before
     * that.
     */
    private var busSupport : BusSupport? = null

    /**
     * Taken from the intent extras, falling back to "" when the extra is absent; reading it before
     * initContentView throws.
     */
    lateinit var iotId : String

    lateinit var productKey : String

    private lateinit var mRecyclerView : RecyclerView

    /**
     * Header view from the layout; it is bound only when a MimemexDevice was found.
     */
    private lateinit var mBindStateView : MimemexPlatBindStateBlackCell

    private var mBackImg: AppCompatImageView? = null


    /**
     * 云米 device
     */
    private var mimemexDevice: MimemexDevice? = null
    /**
     * 设备信息
     */
    private var deviceinfo: DevInfoBean? = null


    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * Reads a whole asset into memory, sizing the buffer from available(). It returns null if the
     * asset cannot be opened or reading throws; an empty asset yields a zero-length array.
     */
    fun getAssertsFile(context: Context, fileName: String): ByteArray? {
        var `is`: InputStream? = null
        var bis: BufferedInputStream? = null
        try {
            `is` = context.assets.open(fileName)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (`is` == null) {
            return null
        }
        try {
            bis = BufferedInputStream(`is`)
            // For an asset of 2048 bytes, available() gives 2048 and a single read fills the
            // array.
            val bytes = ByteArray(bis.available())
            bis.read(bytes)
            return bytes
        } catch (ignore: IOException) {
        } finally {
            try {
                // Closing the buffered stream also closes the wrapped asset stream, and any error
                // on close is swallowed.
                bis?.close()
            } catch (ignore: Exception) {

            }
        }
        return null
    }

    override fun getContentLayoutId(): Int {
        // This layout must supply every id that initView looks up.
        return R.layout.activity_template_device_plat_setting_black_yunmi
    }

    override fun setBackground() {

    }
    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        iotId = intent.extras?.getString("iotId") ?: ""
        productKey = intent.extras?.getString("productKey") ?: ""
        if (!TextUtils.isEmpty(iotId)) {
            // Looked up only for a non-empty iotId, so an empty id never reaches the manager.
            mimemexDevice = MimemexManager.getDevice(iotId)
            // A missing device only shows a toast; the page is still built, just without a
            // MimemexDevice registered in the engine.
            if (mimemexDevice == null) {
                ToastHelper.toast("未获取到云米设备信息")
            }
        } else {
            ToastHelper.toast("未获取到设备信息")
        }
        // Runs after the device lookup, so both the header and the engine registration see the
        // result of that lookup.
        initView()
    }

    /**
     * Must run after mRecyclerView is assigned, because the engine binds to it.
     */
    fun initTangram(){
        //初始化表格的手法
        TangramBuilder.init(
            App.getContext(),
            object : IInnerImageSetter {
                override fun <IMAGE : ImageView> doLoadImageUrl(view: IMAGE, url: String?) {

                }

            },
            ImageView::class.java
        )

        // Tangram logging is enabled only in development builds.
        TangramBuilder.switchLog(App.isDevelopment())
        builder = TangramBuilder.newInnerBuilder(this)

        //注册无边距线型 卡片
        builder.registerCell("line", GrayLineViewBlackCell::class.java);
        //注册设置 卡片
        builder.registerCell("HXR_SETTING_COMMON_CELL", PlatCommonSettingLineBlackCell::class.java) //注册设备共享 卡片
        builder.registerCell("HXR_SETTING_SHARE_DEVICE", PlatShareStateBlackCell::class.java) //注册OTA类型
        builder.registerCell("HXR_SETTING_OTA", PlatOTASettingBlackCell::class.java) //注册设备名 卡片
        builder.registerCell("HXR_SETTING_DEVICE_NAME", PlatDeviceNameBlackCell::class.java)

        //宝宝设置
        builder.registerCell("birthdayStateCell", BirthdaySettingBlackCell::class.java)

        //云米
        builder.registerCell("YUNMI_SETTING_SHARE_DEVICE", YunMiShareSettingCell::class.java)
        builder.registerCell("YUNMI_SETTING_COMMON_CELL", YunmiCommonSettingLineBlackCell::class.java)
        builder.registerCell("YUNMI_SETTING_OTA", YunMiOTASettingCell::class.java)
        builder.registerCell("YUNMI_SETTING_DEVICE_NAME", YunMiDeviceNameSettingCell::class.java)
        builder.registerCell("YUNMI_SETTING_PIPELINE_DOCK", YunMiPipelineDockSettingCell::class.java)

        // Built only after every cell type above has been registered.
        engine = builder.build();

        // Taken from the engine so onResume can send events to the cells.
        busSupport = engine.getService(BusSupport::class.java)

        //不用加载更多
        engine.enableAutoLoadMore(false)
        //绑定界面
        engine.bindView(mRecyclerView)
        // Services are looked up by class, so cells fetch device info, the MimemexDevice and the
        // parameter map through these keys.
        engine.register(
            DeviceInfoSupport::class.java,
            DeviceInfoSupport(iotId, productKey)
        )
        //注册云米的 device
        if (mimemexDevice != null) {
            // Registered only when the lookup succeeded, so cells asking for MimemexDevice get
            // nothing otherwise.
            engine.register(MimemexDevice::class.java, mimemexDevice!!)
        }
        // Parameter map for the cells; it is registered under the HashMap class key, so there is
        // one such map per engine.
        val objectObjectHashMap = HashMap<String, String>()
        objectObjectHashMap["productKey"] = productKey


        objectObjectHashMap["productType"] =
            DeviceInfoEnum.getProductTypeByProductKey(productKey)

        objectObjectHashMap["iotId"] = iotId


        val bindDeviceInfo =
            BindDeviceHelper.get()
                .getDeviceInfoByIotId(iotId)
        // Falls back to an empty string when no bound device info exists for this iotId.
        val deviceMacList = bindDeviceInfo?.deviceMac ?: ""
        objectObjectHashMap["deviceMacList"] = deviceMacList
        // 新增设备是否是绑定所属权用户字段，需要从设备信息获取，默认为0，不是所属权用户
        objectObjectHashMap["isOwned"] =
            deviceinfo?.let { "${it.owned}" } ?: "0"

        //传给tangram
        engine.register(HashMap::class.java, objectObjectHashMap)


        /**
         * 1.解析界面配置文件
         * 2.把配置数据动态的加载到表格中
         * 3.最终界面的展示是根据 不同的卡片类型
         */
        //用来解析JSON的配置文件。
        val stream = getAssertsFile(
            this,
            DeviceSettingInfoEnum.getEnumByValue(productKey).settingJson
        )
        // Null bytes become an empty string, so a missing asset and an empty asset both take the
        // toast branch.
        val testStr = String(stream ?: ByteArray(0))
        if (!TextUtils.isEmpty(testStr)) {
            try {
                // A parse failure is only printed; the list stays empty and hideLoading still
                // runs.
                val jsonArray = JSON.parseArray(testStr)
                    engine.setData(jsonArray)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastHelper.toast("没有找到该设备")
        }

        //结束初始化表格界面。
        hideLoading()
    }

    /**
     * Called once from initContentView; its last step is initTangram.
     */
    fun initView(){
        viewExtras.titleBar.hideDefaultTitleBar()
        val rl_layout = findViewById<RelativeLayout>(R.id.rl_layout)
        val layout_title = findViewById<FrameLayout>(R.id.layout_title)
        //获取状态栏高度
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        // Title height is the status bar height plus 51dp; for example, a 72px status bar at
        // density 3 gives 72 + 153 = 225px.
        val titleParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            statusBarHeight + SizeUtils.dp2px(51f)
        )
        layout_title.layoutParams = titleParams

        //隐藏状态栏
        ImmersionBar.with(this) // 初始化，请务必调用
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true) // 有导航栏的情况下，activity全屏显示，也就是activity最下面被导航栏覆盖，不写默认非全屏
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR) //隐藏导航栏，如果不写默认不隐藏导航栏
            .titleBar(rl_layout)//解决状态栏和布局重叠问题，任选其一
            .fitsSystemWindows(true).init() //解决状态栏和布局重叠问题，任选其一

        // 将title设置为设备设置
        var tv_title_bar_title = findViewById<AppCompatTextView>(R.id.tv_title_bar_title1)
        mBackImg = findViewById(R.id.iv_title_bar_arrow_back1)
        // OnMultiClickListener routes the click through doClick, which closes the page.
        UIUtils.setText(tv_title_bar_title, "设备设置")
        mBackImg

            ?.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    finish()
                }
            })
        mRecyclerView = findViewById<RecyclerView>(R.id.main_view)

        // Keeps up to 100 off-screen item views without rebinding them.
        mRecyclerView!!.setItemViewCacheSize(100)

        mBindStateView = findViewById<MimemexPlatBindStateBlackCell>(R.id.view_bind_state)
        if (mimemexDevice != null) {
            // Binds the header to the device only when the lookup succeeded.
            mBindStateView.postBindView(mimemexDevice!!)
        }
        // Runs last, because it needs mRecyclerView and the device lookup result.
        initTangram()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check is needed because engine is lateinit; destroy runs only if initTangram got far
        // enough to build it.
        if (::engine.isInitialized) {
            engine.destroy()
        }
    }

    override fun onResume() {
        // The begin and end traces bracket both super.onResume and the event post.
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        // Cells subscribed to "onResume" receive this on every resume, including the first one
        // after creation.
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


    /**
     * Network changes trigger nothing on this page.
     */
    override fun handleNetConnected(networkType: NetworkUtils.NetworkType?) {
    }

    override fun handleNetDisconnected() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The launch trace is recorded before the page trace starts, and both run before
        // super.onCreate.
        LaunchManager.onTracePage(this, "page_onCreate", true);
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
        // Only the launch trace is recorded here; there is no page begin/end pair.
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        // As in onRestart, only the launch trace is recorded, before super.onStop.
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
