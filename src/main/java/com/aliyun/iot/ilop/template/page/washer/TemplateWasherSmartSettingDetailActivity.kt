/*
 * Shows a dishwasher settings page with one gear slider, chosen by an integer type passed in the
 * launching intent, and keeps that slider in step with a device parameter. initContentView runs
 * initData first, which reads the iotId and type extras and looks up the device and its three
 * parameter objects. It then runs bindViews, which finds the views, lets parseType pick the
 * visible section and the title, builds the header and wires the sliders. A slider sends its value
 * to its parameter only when a drag ends, and parameter changes come back into the slider through
 * a listener. Taps on the offline banner go to network settings or an offline help page, depending
 * on the banner's current text.
 */
package com.aliyun.iot.ilop.template.page.washer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.properties.d50.ParaAgentGearImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaSaltGearImpl
import com.aliyun.iot.ilop.device.properties.washer.LiquidDishWashGearImpl
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.utils.LoginUtil
import com.aliyun.iot.ilop.utils.ToolbarHelper
import com.aliyun.iot.ilop.utils.Utils
import com.aliyun.iot.ilop.view.CommonNumberSeekBarNew
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil.excuter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.umeng.analytics.MobclickAgent
import com.umeng.pagesdk.PageManger

@Route(path = "/dev/washer/smartsetting/detail", extras = 1)
class TemplateWasherSmartSettingDetailActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(), View.OnClickListener {
    private val TAG = TemplateWasherSmartSettingDetailActivity::class.java!!.getSimpleName()
    private var mTvWasherBrightenerVideo: TextView?=null
    private var mTvWasherLiquidVideo: TextView?=null
    private var mTvWasherSaltVideo: TextView?=null
    private var mSaultGearSeekbar: CommonNumberSeekBarNew? = null
    private var mAgentGearSeekbar: CommonNumberSeekBarNew? = null
    private var mLiquidGearSeekbar: CommonNumberSeekBarNew? = null
    /**
     * Upper bounds for the three sliders, which all start at 1: dish liquid and agent run 1..3,
     * salt runs 1..6.
     */
    private val maxLiquid = 3
    private val maxAgent = 3
    private val maxSalt = 6
    private lateinit var mLLSpecialSalt: View
    private lateinit var mLLBrightener: View
    private lateinit var mLLWasherLiquid: View
    private var mParaSaltGearImpl: ParaSaltGearImpl? = null
    private var mParaAgentGearImpl: ParaAgentGearImpl? = null
    private var mLiquidDishWashGearImpl: LiquidDishWashGearImpl? = null
    /**
     * Stays 0 when the intent carries no "type" extra, and 0 falls into the else branch of
     * parseType.
     */
    private var mType: Int = 0

    lateinit var iotId: String
    private var device: CommonMarsDevice? = null

    private lateinit var mTitle: String
    private var mSweet_warning_tv: TextView? = null
    private var mNetwork_offline_tv: TextView? = null
    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                118 -> Utils.showToast(this@TemplateWasherSmartSettingDetailActivity.resources.getString(R.string.get_devname_failed), this@TemplateWasherSmartSettingDetailActivity)
                120 -> Utils.showToast(this@TemplateWasherSmartSettingDetailActivity.resources.getString(R.string.get_devinfo_failed), this@TemplateWasherSmartSettingDetailActivity)
            }
        }
    }

    /**
     * 设置返回结果并关闭页面
     */
    private fun back() {
        // The page reports RESULT_OK to its caller whenever it is closed through back().
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * 绑定控件
     */
    private fun bindViews() {
        mLLSpecialSalt = findViewById(R.id.ll_special_salt)
        mLLBrightener = findViewById(R.id.ll_brightener)
        mLLWasherLiquid = findViewById(R.id.ll_washer_liquid)
        mTvWasherSaltVideo=findViewById(R.id.tv_washer_salt_video)
        mTvWasherBrightenerVideo=findViewById(R.id.tv_washer_brightener_video)
        mTvWasherLiquidVideo=findViewById(R.id.tv_washer_liquid_video)
        // All three video links run the same route through excuter, whichever section is shown.
        mTvWasherSaltVideo?.setOnClickListener(object:OnMultiClickListener() {
            override fun doClick(v: View?) {
               excuter("huofen://aftersales/devvideo")
            }
        })
        mTvWasherBrightenerVideo?.setOnClickListener(object:OnMultiClickListener(){
            override fun doClick(v: View?) {
                excuter("huofen://aftersales/devvideo")
            }
        })
        mTvWasherLiquidVideo?.setOnClickListener(object:OnMultiClickListener(){
            override fun doClick(v: View?) {
                excuter("huofen://aftersales/devvideo")
            }
        })
        // parseType writes the three lateinit section views, so it must run after they are found,
        // or it throws. It must also run before initHeader, because it assigns the lateinit mTitle
        // that the toolbar reads.
        parseType(this.mType)
        initHeader();
        mSaultGearSeekbar = findViewById(R.id.seekbar)
        mSaultGearSeekbar?.setPrefix("H")
        // Salt gear range 1..maxSalt, shown with an "H" prefix.
        mSaultGearSeekbar?.setMinAndMax(1, maxSalt)
        mSaultGearSeekbar?.setOnchangeListener(object :SeekBar.OnSeekBarChangeListener  {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Passes every progress step back into the custom bar, so the bar is updated while
                // the user drags, not only after.
                mSaultGearSeekbar?.setProgress(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
                // The device is only told the final position of a gesture. For example, dragging
                // from 2 through 3 to 5 sends a single sendState(5).
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    mParaSaltGearImpl?.sendState(seekBar.progress)
                }
            })
        // The parameter objects are null when the intent had no extras, and in that case the
        // slider never gets a value from the device.
        if (mParaSaltGearImpl != null) {
            mParaSaltGearImpl!!.addOnParamChangeListener(object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, value: Int) {
                    // The device callback does not touch the view directly; the progress update is
                    // posted through MainTaskHandler.
                    MainTaskHandler.post {
                        mSaultGearSeekbar?.setProgress(value)
                    }
                }
            })
            // Seeds the slider with the parameter's current state, so the page opens showing the
            // device value and not the bar's default.
            mSaultGearSeekbar?.setProgress(mParaSaltGearImpl!!.getState())
        }

        // Agent slider: same wiring as salt, with a "D" prefix and range 1..maxAgent.
        mAgentGearSeekbar = findViewById(R.id.seekbar2)
        mAgentGearSeekbar?.setPrefix("D")
        mAgentGearSeekbar?.setMinAndMax(1, maxAgent)
        mAgentGearSeekbar?.setOnchangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                mAgentGearSeekbar?.setProgress(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mParaAgentGearImpl?.sendState(seekBar.progress)
            }
        })

        if (mParaAgentGearImpl != null) {
            mParaAgentGearImpl!!.addOnParamChangeListener(object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, value: Int) {
                    MainTaskHandler.post { mAgentGearSeekbar?.setProgress(value) }
                }
            })

            mAgentGearSeekbar?.setProgress(mParaAgentGearImpl!!.getState())
        }

        /*洗碗液*/
        mLiquidGearSeekbar = findViewById(R.id.seekbar3)
        mLiquidGearSeekbar?.setPrefix("F")
        // Dish liquid range 1..maxLiquid, with an "F" prefix; wired the same way as the other two
        // sliders.
        mLiquidGearSeekbar?.setMinAndMax(1, maxLiquid)
        mLiquidGearSeekbar?.setOnchangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                mLiquidGearSeekbar?.setProgress(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mLiquidDishWashGearImpl?.sendState(seekBar.progress)
            }
        })
        if (mLiquidDishWashGearImpl != null) {
            mLiquidDishWashGearImpl!!.addOnParamChangeListener(object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, value: Int) {
                    MainTaskHandler.post { mLiquidGearSeekbar?.setProgress(value) }
                }
            })
            mLiquidGearSeekbar?.setProgress(mLiquidDishWashGearImpl!!.getState())
        }
    }

    private fun initHeader() {
        // Uses mTitle, so parseType must already have run.
        ToolbarHelper.setToolBar(this,mTitle)

        mSweet_warning_tv = findViewById<View>(R.id.sweet_warning_tv) as TextView;
        mNetwork_offline_tv = findViewById<View>(R.id.network_offline_tv) as TextView;

        mSweet_warning_tv!!.setOnClickListener(this);
        mNetwork_offline_tv!!.setOnClickListener(this);

        // Both banners start hidden. refreshUIToOfflineMode and refreshUIToOnline toggle the
        // offline one later, and taps on either banner reach widgetClick through onClick.
        mSweet_warning_tv!!.setVisibility(View.GONE);
        mNetwork_offline_tv!!.setVisibility(View.GONE);
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_template_washer_smart_setting
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // initData must run before bindViews, since bindViews reads mType and the three parameter
        // objects that initData fills in.
        initData()
        // The default title bar is hidden because initHeader installs the page's own toolbar
        // through ToolbarHelper.
        getViewExtras().getTitleBar().hideDefaultTitleBar();
        bindViews()
    }

    fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            // A missing iotId becomes an empty string, and getInt returns 0 for a missing type.
            iotId = bundle.getString("iotId") ?: ""
            mType = bundle.getInt("type")
            try {
                // If the lookup throws ParamUnInitException, the error is logged and device stays
                // null.
                device = MarsDevicesManager.get().getDeviceByIotId(this, iotId)
            } catch (e: ParamUnInitException) {
                Logger.e(TAG, e.message)
            }

            mParaSaltGearImpl=device?.getParamImpl("ParaSaltGear") as ParaSaltGearImpl;
            mParaAgentGearImpl=device?.getParamImpl("ParaAgentGear") as ParaAgentGearImpl
            mLiquidDishWashGearImpl = device?.getParamImpl("LiquidDishWashGear") as LiquidDishWashGearImpl
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The system back action goes through back() so that the OK result is set before finishing.
     */
    override fun onBackPressed() {
        back()
    }

    override fun onClick(v: View) {
        widgetClick(v)
    }

    override fun onDestroy() {
        LoginUtil.dismissLogoutDialog()
        super.onDestroy()
    }

    override fun onPause() {
        // Each lifecycle trace opens before the super call and closes after it, so the traced span
        // includes the base class's work.
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        MobclickAgent.onPause(this)
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        MobclickAgent.onResume(this)
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    /**
     * Maps the type to a title and shows only the matching section. For example, 2 shows the
     * brightener section and hides salt and liquid; any value other than 1, 2 or 3 hides all three
     * and uses a generic title.
     */
    fun parseType(type:Int){
        when(type){
            1->{
                mTitle="软水盐"
                mLLSpecialSalt.visibility = View.VISIBLE
                mLLBrightener.visibility = View.GONE
                mLLWasherLiquid.visibility = View.GONE

            }
            2->{
                mTitle="亮碟剂"
                mLLSpecialSalt.visibility = View.GONE
                mLLBrightener.visibility = View.VISIBLE
                mLLWasherLiquid.visibility = View.GONE
            }
            3->{
                mTitle="洗碗液"
                mLLSpecialSalt.visibility = View.GONE
                mLLBrightener.visibility = View.GONE
                mLLWasherLiquid.visibility = View.VISIBLE
            }
            else ->{
                mTitle="智能配置"
                mLLSpecialSalt.visibility = View.GONE
                mLLBrightener.visibility = View.GONE
                mLLWasherLiquid.visibility = View.GONE
            }
        }
    }

    /**
     * Only makes the banner visible; the text the banner holds decides what widgetClick does when
     * it is tapped.
     */
    public fun refreshUIToOfflineMode(offlineType: Int) {
        mNetwork_offline_tv!!.setVisibility(View.VISIBLE);
    }

    public fun refreshUIToOnline() {
        mNetwork_offline_tv!!.setVisibility(View.GONE);
    }

    public fun widgetClick(v: View) {
        val id = v.id;
        if (id == R.id.network_offline_tv) {
            // The action is chosen by comparing the banner's displayed text with two string
            // resources. Text matching neither does nothing, and taps on the sweet-warning banner
            // are not handled here.
            if (mNetwork_offline_tv!!.getText() == getString(R.string.hint_dev_network_err)) {
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv!!.getText() == getString(R.string.hint_dev_offline_err)) {
                RouterUtil.goToOfflineHelpActivity(this, "a17JZbZVctc");
            }
        }
    }

    private fun checkIfDevOnline(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The launch trace and the page-begin trace are both recorded before super.onCreate runs.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onRestart() {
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
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
