/*
 * Shows the gear settings for one of three dishwasher consumables: softening salt, brightener or
 * dish liquid. The fragment argument "type" picks which section is visible. In onCreate, initData
 * resolves the device by iotId and takes one parameter object per consumable. bindViews then wires
 * each seek bar both ways: releasing the bar sends the gear through sendState, and device change
 * events move the bar back on the main thread. bindViews reads those parameter fields, so initData
 * must have filled them first, or the ?. calls skip both the listener registration and the initial
 * bar value.
 */
package com.aliyun.iot.ilop.horizontal_page.washer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.properties.d50.ParaAgentGearImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaSaltGearImpl
import com.aliyun.iot.ilop.device.properties.washer.LiquidDishWashGearImpl
import com.aliyun.iot.ilop.utils.LoginUtil
import com.aliyun.iot.ilop.view.CommonNumberSeekBarNew
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.umeng.analytics.MobclickAgent

@Route(path = "/dev/washer/smartsetting/detail", extras = 1)
class WasherSmartSettingDetailFragment : BizViewExtraFragment<ViewPresenter<BaseView, BaseModel?>>() {

    /**
     * Tag string built from the simple class name; nothing in this class reads it.
     */
    private val TAG = WasherSmartSettingDetailFragment::class.java.simpleName

    /**
     * Always initialized once initData runs, because a missing argument becomes an empty string
     * rather than null.
     */
    lateinit var iotId: String

    /**
     * The three parameter objects stay null if there is no context, or if no device matches iotId.
     */
    private var mParaSaltGearImpl: ParaSaltGearImpl? = null
    private var mParaAgentGearImpl: ParaAgentGearImpl? = null
    private var mLiquidDishWashGearImpl: LiquidDishWashGearImpl? = null

    private var device: CommonMarsDevice? = null

    /**
     * Set only in parseType, so it is uninitialized until bindViews has run.
     */
    private lateinit var mTitle: String

    // 软水盐
    private lateinit var mLLSpecialSalt: View
    private var mSaultGearSeekbar: CommonNumberSeekBarNew? = null
    private var mTvWasherSaltVideo: TextView? = null

    // 亮碟剂
    private lateinit var mLLBrightener: View
    private var mAgentGearSeekbar: CommonNumberSeekBarNew? = null
    private var mTvWasherBrightenerVideo: TextView? = null

    // 洗碗液
    private lateinit var mLLWasherLiquid: View
    private var mLiquidGearSeekbar: CommonNumberSeekBarNew? = null
    private var mTvWasherLiquidVideo: TextView? = null
    /**
     * Upper gear limits for the bars; every bar starts at 1, so salt covers H1–H6 and the
     * brightener and liquid cover D1–D3 and F1–F3.
     */
    private val maxLiquid = 3
    private val maxAgent = 3
    private val maxSalt = 6
    /**
     * Defaults to 0, which parseType treats as the fallback case that hides all three sections.
     */
    private var mType = 0
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel?> {
        return ViewPresenter<BaseView, BaseModel?>(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_device_washer_smart_setting_detail
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)

        getViewExtras().getTitleBar().hideDefaultTitleBar()
        getViewExtras().getTitleBar().hideTitleBarBottomLine()
        // Runs after the base class has inflated the content layout, because bindViews looks up
        // its views by id.
        bindViews()
    }

    private fun bindViews() {
        mLLSpecialSalt = findViewById(R.id.ll_special_salt)
        mLLBrightener = findViewById(R.id.ll_brightener)
        mLLWasherLiquid = findViewById(R.id.ll_washer_liquid)
        mTvWasherSaltVideo = findViewById(R.id.tv_washer_salt_video)
        mTvWasherBrightenerVideo = findViewById(R.id.tv_washer_brightener_video)
        mTvWasherLiquidVideo = findViewById(R.id.tv_washer_liquid_video)
        // All three video links open the same route; none of them depends on the consumable type.
        mTvWasherSaltVideo?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://aftersales/devvideo")
            }
        })

        mTvWasherBrightenerVideo?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://aftersales/devvideo")
            }
        })

        mTvWasherLiquidVideo?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://aftersales/devvideo")
            }
        })
        // Must come after the three section containers above are bound: parseType writes their
        // visibility, and reading a lateinit field too early throws.
        parseType(mType)

        // 软水盐档位
        mSaultGearSeekbar = findViewById(R.id.seekbar)
        mSaultGearSeekbar?.setPrefix("H")
        mSaultGearSeekbar?.setMinAndMax(1, maxSalt)

        // Progress changes only update the bar itself. A command goes out only in
        // onStopTrackingTouch, so intermediate drag positions are never sent.
        mSaultGearSeekbar?.setOnchangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                mSaultGearSeekbar?.setProgress(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Sends the raw SeekBar progress from the moment the user lifts their finger.
                mParaSaltGearImpl?.sendState(seekBar.progress)
            }
        })

        // Device-side changes can arrive on any thread. Posting to the main handler keeps the view
        // update on the UI thread.
        mParaSaltGearImpl?.addOnParamChangeListener(object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, value: Int) {
                MainTaskHandler.post {
                    mSaultGearSeekbar?.setProgress(value)
                }
            }
        })

        // Seeds the bar with the device's current value, so it is correct before any change event
        // arrives.
        mParaSaltGearImpl?.let { mSaultGearSeekbar?.setProgress(it.state) }


        // 亮碟剂档位
        mAgentGearSeekbar = findViewById(R.id.seekbar2)
        mAgentGearSeekbar?.setPrefix("D")
        mAgentGearSeekbar?.setMinAndMax(1, maxAgent)

        mAgentGearSeekbar?.setOnchangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                mAgentGearSeekbar?.setProgress(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mParaAgentGearImpl?.sendState(seekBar.progress)

            }
        })

        mParaAgentGearImpl?.addOnParamChangeListener(object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, value: Int) {
                MainTaskHandler.post {
                    mAgentGearSeekbar?.setProgress(value)
                }
            }
        })

        mParaAgentGearImpl?.let { mAgentGearSeekbar?.setProgress(it.state) }

        // 洗碗液
        mLiquidGearSeekbar = findViewById(R.id.seekbar3)
        mLiquidGearSeekbar?.setPrefix("F")
        mLiquidGearSeekbar?.setMinAndMax(1, maxLiquid)

        mLiquidGearSeekbar?.setOnchangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                mLiquidGearSeekbar?.setProgress(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mLiquidDishWashGearImpl?.sendState(seekBar.progress)

            }
        })

        mLiquidDishWashGearImpl?.addOnParamChangeListener(object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, value: Int) {
                MainTaskHandler.post {
                    mLiquidGearSeekbar?.setProgress(value)

                }
            }
        })

        mLiquidDishWashGearImpl?.let { mLiquidGearSeekbar?.setProgress(it.state) }


    }

    /**
     * Called from onCreate, before the views are bound, so the parameter fields are ready for
     * bindViews.
     */
    fun initData() {
        iotId = arguments?.getString("iotId").orEmpty()
        // Bundle.getInt yields 0 when the key is absent, and the elvis operator gives 0 when there
        // are no arguments. Both cases fall through to the default branch of parseType.
        mType = arguments?.getInt("type") ?: 0

        // Without a context, device and all three parameter objects stay null, and the bars then
        // never send or receive values.
        context?.let { ctx ->
            device = MarsDevicesManager.get().getDeviceByIotId(ctx, iotId)
            device?.let {
                // The hard casts require getParamImpl to return exactly these types for these
                // keys; anything else throws here, during onCreate.
                mParaSaltGearImpl = it.getParamImpl("ParaSaltGear") as ParaSaltGearImpl
                mParaAgentGearImpl = it.getParamImpl("ParaAgentGear") as ParaAgentGearImpl
                mLiquidDishWashGearImpl = it.getParamImpl("LiquidDishWashGear") as LiquidDishWashGearImpl
            }
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        // Dismisses the logout dialog before the base class tears down the fragment.
        LoginUtil.dismissLogoutDialog()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume below so the analytics library can time how long this page is
        // visible.
        MobclickAgent.onPause(context)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(context)
    }

    /**
     * Shows exactly one section for types 1, 2 and 3, and sets the matching title. For example,
     * type 2 shows only the brightener row. Any other value hides every section and uses the
     * generic title.
     */
    fun parseType(type: Int) {
        when (type) {
            1 -> {
                mTitle = "软水盐"
                mLLSpecialSalt.visibility = View.VISIBLE
                mLLBrightener.visibility = View.GONE
                mLLWasherLiquid.visibility = View.GONE
            }
            2 -> {
                mTitle = "亮碟剂"
                mLLSpecialSalt.visibility = View.GONE
                mLLBrightener.visibility = View.VISIBLE
                mLLWasherLiquid.visibility = View.GONE
            }
            3 -> {
                mTitle = "洗碗液"
                mLLSpecialSalt.visibility = View.GONE
                mLLBrightener.visibility = View.GONE
                mLLWasherLiquid.visibility = View.VISIBLE
            }
            else -> {
                mTitle = "智能配置"
                mLLSpecialSalt.visibility = View.GONE
                mLLBrightener.visibility = View.GONE
                mLLWasherLiquid.visibility = View.GONE
            }
        }
    }

}
