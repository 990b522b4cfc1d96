/*
 * Shows the level text for three washer gear parameters (salt, brightener and detergent) and opens
 * a detail screen to edit one of them. When the content view is set up, initData resolves the
 * device and its three gear parameter objects from the iotId extra. Then bindViews wires the views
 * and calls updateUI, which maps each parameter's state to an enum description. Tapping a row
 * starts the detail activity with type code 1, 2 or 3, and a RESULT_OK return makes updateUI
 * re-read the same parameter objects. Lifecycle overrides wrap the superclass calls with page
 * tracing and analytics calls.
 */
package com.aliyun.iot.ilop.template.page.washer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.BrightenerLevelEnum
import com.aliyun.iot.ilop.device.model.LiquidLevelEnum
import com.aliyun.iot.ilop.device.model.SaltLevelEnum
import com.aliyun.iot.ilop.device.properties.d50.ParaAgentGearImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaSaltGearImpl
import com.aliyun.iot.ilop.device.properties.washer.LiquidDishWashGearImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.utils.HxrDeviceProductModelUtil
import com.aliyun.iot.ilop.utils.LoginUtil
import com.aliyun.iot.ilop.utils.ToolbarHelper
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.OnActivityResult
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.umeng.analytics.MobclickAgent
import com.umeng.pagesdk.PageManger

/**
 * Reached through ARouter by this path; callers supply an iotId string extra, which initData
 * reads.
 */
@Route(path = "/dev/washer/smartsetting", extras = 1)
open class TemplateWasherSmartSettingActivity : BizViewExtraActivity<ViewPresenter<BaseView?, BaseModel?>?>(),
    View.OnClickListener {
    /**
     * Assigned only in initData and only when the intent carries extras; it is read again when a
     * detail screen is opened.
     */
    lateinit var iotId: String
    private val TAG = TemplateWasherSmartSettingActivity::class.java.simpleName
    private var mNetwork_offline_tv: TextView? = null
    private var mSweet_warning_tv: TextView? = null

    private lateinit var mTvSpecialSaltLevel: TextView
    private lateinit var mTvBrightenerLevel: TextView
    private lateinit var mTvWasherLiquidLevel: TextView
    private lateinit var mLlLiquid: RelativeLayout
    /**
     * Stays empty unless bind info for the iotId has a device name; it is passed with the product
     * key to resolve the product model.
     */
    private var deviceName: String = ""
    private var device: CommonMarsDevice? = null
    /**
     * Parameter objects whose state updateUI turns into level text; a null object is shown as
     * level 0.
     */
    private var mParaSaltGearImpl: ParaSaltGearImpl? = null
    private var mParaAgentGearImpl: ParaAgentGearImpl? = null
    private var mLiquidDishWashGearImpl: LiquidDishWashGearImpl? = null

    private fun back() {
        finish()
    }

    private fun bindViews() {
        initHeader()
        mTvSpecialSaltLevel = findViewById(R.id.tv_salt_level)
        mTvBrightenerLevel = findViewById(R.id.tv_brightener_level)
        mTvWasherLiquidLevel = findViewById(R.id.tv_liquid_level)
        mLlLiquid = findViewById(R.id.ll_liquid)
        // With a null device the safe call yields null, and equals gives false, so isD60 is false.
        var isD60 = device?.productKey.equals(DeviceInfoEnum.D60.productKey)
        var productKey = device?.productKey ?: ""
        var productModelByKey = HxrDeviceProductModelUtil.getProductModelByKey(productKey, deviceName)
        // The detergent row is hidden only for a D60 product key whose resolved model is not
        // D75PRO. A D60 key that resolves to D75PRO, any other key, or no device at all keeps the
        // row visible.
        if (isD60 && productModelByKey != DeviceInfoEnum.D75PRO.productType) {
            mLlLiquid.visibility = View.GONE
        } else {
            mLlLiquid.visibility = View.VISIBLE
        }
        // Relies on initData having already set the gear objects, so the first render shows the
        // current device state.
        updateUI()
        //去专用盐设置
        mTvSpecialSaltLevel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                goToTemplateWasherSmartSettingActivity(1)
            }
        })
        //去亮碟剂设置
        mTvBrightenerLevel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                goToTemplateWasherSmartSettingActivity(2)
            }
        })
        //去洗涤剂设置
        mTvWasherLiquidLevel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                goToTemplateWasherSmartSettingActivity(3)
            }
        })

    }

    /**
     * Reacts only to what codes 120 and 118, showing a failure toast for device info or device
     * name respectively; any other code is ignored.
     */
    var handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                120 ->
                    Utils.showToast(
                        resources.getString(R.string.get_devinfo_failed),
                        this@TemplateWasherSmartSettingActivity
                    )
                118 -> Utils.showToast(
                    resources.getString(R.string.get_devname_failed),
                    this@TemplateWasherSmartSettingActivity
                )
                else -> {
                }
            }
        }
    }

    /**
     * Both banners start hidden; afterwards only the offline banner is toggled, by
     * refreshUIToOfflineMode and refreshUIToOnline. Both route taps to widgetClick through
     * onClick.
     */
    private fun initHeader() {
        ToolbarHelper.setToolBar(this, "耗材档位");
        mSweet_warning_tv = findViewById(R.id.sweet_warning_tv)
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv)
        mSweet_warning_tv!!.setOnClickListener(this)
        mNetwork_offline_tv!!.setOnClickListener(this)
        mSweet_warning_tv!!.visibility = View.GONE
        mNetwork_offline_tv!!.visibility = View.GONE
    }

    override fun createPresenter(): ViewPresenter<BaseView?, BaseModel?> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int = R.layout.activity_template_washer_smart_setting_list

    /**
     * Puts iotId and the type code into the extras and starts the detail screen through
     * ActivityResultUtils. Its callback refreshes the three levels only on RESULT_OK, so a
     * cancelled return leaves the text unchanged.
     */
    fun goToTemplateWasherSmartSettingActivity(type: Int) {
        val bundle = Bundle()
        bundle.putString("iotId", iotId)
        bundle.putInt("type", type)
        val intent = Intent(this, TemplateWasherSmartSettingDetailActivity::class.java)
        intent.putExtras(bundle)
        ActivityResultUtils.startForResult(this, intent,
            object : OnActivityResult {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (resultCode == Activity.RESULT_OK) {
                        updateUI()
                    }
                }
            })
    }

    /**
     * Order matters: initData must fill device and deviceName before bindViews reads them for row
     * visibility and the first updateUI.
     */
    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        initData()
        viewExtras.titleBar.hideDefaultTitleBar()
        bindViews()
    }

    /**
     * Without extras nothing is assigned. A ParamUnInitException from the device lookup is only
     * logged, leaving device null and deviceName empty. The gear objects are then fetched from the
     * resolved device by parameter name.
     */
    fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            iotId = bundle.getString("iotId") ?: ""
            try {
                device = MarsDevicesManager.get().getDeviceByIotId(this, iotId)
                val bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
                deviceName = bindDeviceInfo?.deviceInfo?.deviceName ?: ""
            } catch (e: ParamUnInitException) {
                Logger.e(TAG, e.message)
            }
            mParaSaltGearImpl = device?.getParamImpl("ParaSaltGear") as ParaSaltGearImpl
            mParaAgentGearImpl = device?.getParamImpl("ParaAgentGear") as ParaAgentGearImpl
            mLiquidDishWashGearImpl = device?.getParamImpl("LiquidDishWashGear") as LiquidDishWashGearImpl
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Finishes without calling setResult, so an activity waiting for a result from this screen
     * receives RESULT_CANCELED.
     */
    override fun onBackPressed() {
        back()
    }

    override fun onClick(v: View) {
        widgetClick(v)
    }

    /**
     * Dismisses any logout dialog before the superclass teardown runs.
     */
    override fun onDestroy() {
        LoginUtil.dismissLogoutDialog()
        super.onDestroy()
    }

    /**
     * Trace markers bracket both the superclass pause and the analytics pause, so the traced span
     * covers the two together.
     */
    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        MobclickAgent.onPause(this)
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    /**
     * Same bracketing as onPause, with an extra launch trace for the resume step.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        MobclickAgent.onResume(this)
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }


    /**
     * 刷新界面到离线模式
     */
    fun refreshUIToOfflineMode(id: Int) {
        mNetwork_offline_tv!!.visibility = View.VISIBLE
    }

    /**
     * 刷新界面到在线设备模式
     */
    fun refreshUIToOnline() {
        mNetwork_offline_tv!!.visibility = View.GONE
    }

    fun updateUI() {
        // A missing parameter object or state falls back to 0. For example, a state of 2 selects
        // the enum entry for value 2, and that entry's desc becomes the row text.
        mTvSpecialSaltLevel.text = SaltLevelEnum.getEnumByValue(mParaSaltGearImpl?.state?.toInt() ?: 0).desc
        mTvBrightenerLevel.text = BrightenerLevelEnum.getEnumByValue(mParaAgentGearImpl?.state?.toInt() ?: 0).desc
        mTvWasherLiquidLevel.text =
            LiquidLevelEnum.getEnumByValue(mLiquidDishWashGearImpl?.state?.toInt() ?: 0).desc
    }

    fun widgetClick(v: View) {
        // The banner's current text picks the action. The network-error hint opens the system
        // network settings, and the offline hint opens the offline help page with a fixed
        // identifier string. Any other text does nothing.
        if (v.id == R.id.network_offline_tv) {
            if (mNetwork_offline_tv!!.text == getString(R.string.hint_dev_network_err)) {
                RouterUtil.goToSysNetworkSetting(this)
            } else if (mNetwork_offline_tv!!.text == getString(R.string.hint_dev_offline_err)) {
                RouterUtil.goToOfflineHelpActivity(this, "a17JZbZVctc")
            }
        }
    }

    private fun checkIfDevOnline(): Boolean {
        return true
    }

    /**
     * The launch trace is recorded first, and the page trace begin and end enclose super.onCreate,
     * so the measured span includes the base class setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    /**
     * Only a launch trace is recorded here, before the superclass call; there is no page begin or
     * end marker.
     */
    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    /**
     * Page trace markers enclose super.onStart, following the same pattern as onCreate.
     */
    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    /**
     * Like onRestart, only a launch trace precedes the superclass call.
     */
    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
