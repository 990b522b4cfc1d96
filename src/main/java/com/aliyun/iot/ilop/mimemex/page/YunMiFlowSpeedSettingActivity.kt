/*
 * Shows one card per fixed water temperature, where the user picks a fast or stable outflow mode
 * for each, and keeps those choices in sync with a property on a cloud device. The `mModes` array
 * is the state shared by every path. A tap on a card updates `mModes`, redraws the selection and
 * sends the whole set as one comma-separated string. A device property change runs the reverse
 * path: it parses that string back into `mModes` and redraws. The cards must exist before any
 * redraw, so setup builds the views first and only then registers the listener and reads the
 * device.
 */
package com.aliyun.iot.ilop.mimemex.page

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierS70Property
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcSetParam
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

@Route(path = "/iot/template/yunmiFlowSpeed")
class YunMiFlowSpeedSettingActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    companion object {
        private const val TAG = "YunMiFlowSpeed"
        private const val MODE_FAST = 1    // 快速
        private const val MODE_STABLE = 2  // 稳定
        /**
         * The order of these temperatures sets the card order, the index into `mModes` and the
         * position of each pair in the property string.
         */
        private val TEMPERATURES = intArrayOf(45, 65, 85, 95)
        private val SIID = WaterPurifierS70Property.OUT_FLOW_SPEED.siid
        private val PIID = WaterPurifierS70Property.OUT_FLOW_SPEED.piid

        /** 4 个温度对应的挡位转成云设备需要的 out_flow_speed 格式 */
        fun buildFlowSpeedValue(modes: IntArray): String {
            // A size mismatch throws `IllegalArgumentException` before any text is built.
            require(modes.size == TEMPERATURES.size) { "modes.size must equal temperatures.size" }
            // Example: modes [1,2,1,1] give "45,1,65,2,85,1,95,1".
            return buildString {
                TEMPERATURES.indices.forEach { index ->
                    if (index > 0) append(",")
                    append(TEMPERATURES[index])
                    append(",")
                    append(modes[index])
                }
            }
        }
    }

    private lateinit var mBackImg: AppCompatImageView
    private lateinit var mContainerCards: LinearLayout

    /**
     * Stays null when no iotId was passed or the manager returns nothing; uploads and refreshes
     * then return early.
     */
    private var mimemexDevice: MimemexDevice? = null
    private var iotId: String = ""

    // 各温度段挡位，默认快速
    private val mModes = intArrayOf(MODE_FAST, MODE_FAST, MODE_FAST, MODE_FAST)

    /**
     * Kept as a single field so the same instance can be both added and removed.
     */
    private val mPropertyChangeListener: OnDevicePropertiesChangeListener =
        object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                refreshFromDevice()
            }
        }

    public override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_yunmi_flow_speed_setting
    }

    /**
     * `initView` must run before `refreshFromDevice`, because a refresh walks the children of the
     * lateinit `mContainerCards`.
     */
    public override fun initContentView(savedInstanceState: View?) {
        super.initContentView(savedInstanceState)
        val bundle = intent.extras
        // A missing extra is treated like an empty id.
        iotId = bundle?.getString("iotId") ?: ""
        if (!TextUtils.isEmpty(iotId)) {
            mimemexDevice = MimemexManager.getDevice(iotId)
            if (mimemexDevice == null) {
                ToastHelper.toast("未获取到云米设备信息")
            }
        } else {
            ToastHelper.toast("未获取到设备信息")
        }
        initView()

        // The listener is registered only when a device was found; the immediate refresh then
        // loads the current value.
        mimemexDevice?.addDevicePropertiesListener(mPropertyChangeListener)
        refreshFromDevice()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener instance added in `initContentView`.
        mimemexDevice?.removeDevicePropertiesListener(mPropertyChangeListener)
    }

    private fun initView() {
        getViewExtras().titleBar.hideDefaultTitleBar()
        val rlLayout = findViewById<RelativeLayout>(R.id.rl_layout)
        val layoutTitle = findViewById<FrameLayout>(R.id.layout_title)
        // Example: the title height is the status bar height plus 51dp, so a 24dp bar gives 75dp.
        layoutTitle.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            ImmersionBar.getStatusBarHeight(this) + SizeUtils.dp2px(51f)
        )
        ImmersionBar
            .with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBar(rlLayout)
            .fitsSystemWindows(true)
            .init()
        mBackImg = findViewById(R.id.iv_title_bar_arrow_back1)
        mBackImg.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })

        mContainerCards = findViewById(R.id.container_cards)
        buildCards()
    }

    private fun buildCards() {
        // Clearing the container first means a second call does not duplicate the cards.
        mContainerCards.removeAllViews()

        val inflater = LayoutInflater.from(this)
        TEMPERATURES.forEachIndexed { index, temperature ->
            val card = inflater.inflate(R.layout.item_yunmi_flow_speed_card, mContainerCards, false)
            val tvTemperature: TextView = card.findViewById<AppCompatTextView>(R.id.tv_temperature)
            val tvFast = card.findViewById<AppCompatTextView>(R.id.tv_mode_fast)
            val tvStable = card.findViewById<AppCompatTextView>(R.id.tv_mode_stable)

            tvTemperature.text = "${temperature}°C"

            applyOptionState(tvFast, tvStable, mModes[index])

            // Each listener captures its own card index, which is the same index used in `mModes`.
            tvFast.setOnClickListener { onModeClicked(index, MODE_FAST) }
            tvStable.setOnClickListener { onModeClicked(index, MODE_STABLE) }

            mContainerCards.addView(card)
        }
    }

    private fun onModeClicked(index: Int, mode: Int) {
        // Tapping the option that is already selected changes nothing and sends nothing.
        if (mModes[index] == mode) return
        mModes[index] = mode
        // The UI is updated before the send; if sending fails, `mModes` is not reverted and only a
        // toast is shown.
        refreshOptionUI()
        uploadFlowSpeed()
    }

    /**
     * 下行 out_flow_speed，格式：45,[1/2],65,[1/2],...
     */
    private fun uploadFlowSpeed() {
        // Without a device the local choice is kept but nothing is sent.
        val device = mimemexDevice ?: return
        val value = buildFlowSpeedValue(mModes)
        Logger.d(TAG, "uploadFlowSpeed: $value")

        val param = YunMiRpcSetParam(iotId, SIID, PIID, value)
        // A null response or any code other than 100 shows a failure toast; a successful response
        // needs no action here.
        device.setProperties(listOf(param)) { response ->
            if (response == null) {
                ToastHelper.toast("下发失败")
            } else if (response.code != 100) {
                ToastHelper.toast("下发失败: ${response.code}")
            }
        }
    }

    /**
     * out_flow_speed 格式：温度与挡位成对排列，如 45,挡位,65,挡位,85,挡位,95,挡位；
     * 只接受挡位 1 或 2
     */
    private fun refreshFromDevice() {
        val device = mimemexDevice ?: return
        // A value that is not a String, or is blank, is ignored.
        val value = (device.getPropertyValue(SIID, PIID) as? String)?.takeIf { it.isNotBlank() }
            ?: return

        val parts = value.split(",")
        // 至少 4 组 (温度, 挡位)
        if (parts.size < TEMPERATURES.size * 2) return

        var changed = false

        // Each pair is checked on its own, so a bad pair is skipped while the others still apply.
        // Example: "45,2,60,1,85,2,95,1" sets slot 0 to 2, skips slot 1 because 60 is not 65, and
        // applies slots 2 and 3.
        TEMPERATURES.forEachIndexed { index, _ ->
            val tempStr = parts.getOrNull(index * 2)?.trim() ?: return@forEachIndexed
            val modeStr = parts.getOrNull(index * 2 + 1)?.trim() ?: return@forEachIndexed

            val temp = tempStr.toIntOrNull() ?: return@forEachIndexed
            val mode = modeStr.toIntOrNull() ?: return@forEachIndexed

            // A temperature must match the one fixed at its position; otherwise the pair is
            // dropped.
            if (temp != TEMPERATURES[index]) return@forEachIndexed
            if (mode != MODE_FAST && mode != MODE_STABLE) return@forEachIndexed

            if (mModes[index] != mode) {
                mModes[index] = mode
                changed = true
            }
        }

        // The redraw happens only when at least one slot actually changed.
        if (changed) {
            refreshOptionUI()
        }
    }

    private fun refreshOptionUI() {
        // Child i maps to `mModes[i]`, because `buildCards` is the only code that adds children
        // and it adds them in `TEMPERATURES` order.
        for (i in 0 until mContainerCards.childCount) {
            val card = mContainerCards.getChildAt(i)
            val tvFast = card.findViewById<AppCompatTextView>(R.id.tv_mode_fast)
            val tvStable = card.findViewById<AppCompatTextView>(R.id.tv_mode_stable)
            applyOptionState(tvFast, tvStable, mModes[i])
        }
    }

    private fun applyOptionState(
        tvFast: AppCompatTextView,
        tvStable: AppCompatTextView,
        mode: Int,
    ) {
        // For the values 1 and 2, exactly one of the two options ends up selected.
        tvFast.isSelected = mode == MODE_FAST
        tvStable.isSelected = mode == MODE_STABLE
    }

    /**
     * Wraps the `super` call in begin/end trace calls so the tracer can time the lifecycle step.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate" , true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause" , true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    /**
     * `onRestart` and `onStop` report only to `LaunchManager`, not to `PageManger`.
     */
    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume" , true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart" , true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
