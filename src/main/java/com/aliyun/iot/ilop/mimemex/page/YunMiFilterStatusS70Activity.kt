/*
 * Shows the remaining life of a device's first filter as a percentage and a day count, and lets
 * the user reset it. initContentView reads the iotId extra, looks the device up through
 * MimemexManager, builds the views, registers a property listener and refreshes once. After that,
 * each property change runs refreshFilterData, which reads two properties and hands them to
 * refreshUI. The reset button opens a confirmation dialog whose right button sends a device
 * action. The listener is removed again in onDestroy, and the lifecycle overrides wrap their super
 * calls in page trace calls.
 */
package com.aliyun.iot.ilop.mimemex.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierS70Action
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierS70Property
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcActionInParam
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.aliyun.iot.ilop.mimemex.view.PercentageArcView
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

@Route(path = "/iot/template/yunmiFilterStatusS70")
class YunMiFilterStatusS70Activity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * Stays null when the iotId extra is missing or the manager has no such device;
     * refreshFilterData and resetFilter then return early without doing anything.
     */
    private var mimemexDevice: MimemexDevice? = null
    private var iotId = ""

    private lateinit var mBackImg: AppCompatImageView

    private lateinit var mIvFilterBg: PercentageArcView

    private lateinit var mTvFilterAbbr: AppCompatTextView
    private lateinit var mTvFilterName: AppCompatTextView
    private lateinit var mTvDetailPercent: AppCompatTextView
    private lateinit var mTvDetailDays: AppCompatTextView
    private lateinit var mTvFilterDesc: AppCompatTextView
    private lateinit var mTvReset: AppCompatTextView
    /**
     * Holds the last values read from the device; both stay 0 when a property is missing or is not
     * a Number.
     */
    private var mPercent = 0
    private var mRemainDays = 0

    /**
     * Kept in a field so that the same instance registered in initContentView can be removed in
     * onDestroy.
     */
    private val mPropertyChangeListener: OnDevicePropertiesChangeListener = object : OnDevicePropertiesChangeListener {
        override fun onChange() {
            refreshFilterData()
        }
    }

    private fun initView() {
        getViewExtras().getTitleBar().hideDefaultTitleBar()
        val rl_layout: RelativeLayout = findViewById(R.id.rl_layout)
        val layoutTitle: FrameLayout = findViewById(R.id.layout_title)
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        // The title height is the status bar height plus 51dp; for example, a 72px status bar on a
        // 3x density screen gives 72 + 153 = 225px.
        layoutTitle.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight + SizeUtils.dp2px(51f))
        ImmersionBar.with(this)
            .transparentStatusBar()  //透明状态栏
            .transparentNavigationBar()  //透明导航栏
            .fullScreen(true)      //全屏显示
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)  //隐藏导航栏
            .titleBar(rl_layout)    //解决状态栏和布局重叠问题
            .fitsSystemWindows(true)
            .init()

        mBackImg = findViewById(R.id.iv_title_bar_arrow_back1)
        mBackImg.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })

        mIvFilterBg = findViewById(R.id.iv_filter_bg)
        mTvFilterAbbr = findViewById(R.id.tv_filter_abbr)
        mTvFilterName = findViewById(R.id.tv_filter_name)
        mTvDetailPercent = findViewById(R.id.tv_detail_percent)
        mTvDetailDays = findViewById(R.id.tv_detail_days)
        mTvFilterDesc = findViewById(R.id.tv_filter_desc)
        mTvReset = findViewById(R.id.tv_reset)
        mTvReset.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The reset is not sent on tap; only the dialog's right button leads to
                // resetFilter, and the left button just dismisses.
                val builder = HxrDialogBlack.builder(this@YunMiFilterStatusS70Activity)
                    .setTitle("重置滤芯")
                    .setContent("滤芯复位后，可使用天数将重新开始计算，是否重置?")
                    .setLeftTxet("取消")
                    .setLeftClick { dialog, _ -> dialog.dismiss() }
                    .setRightText("重置")
                    .setRightColorRes(resources.getColor(R.color.hxr_font_color_FF4D4D))
                builder.setRightClick { dialog, _ ->
                    dialog.dismiss()
                    // The dialog is dismissed first, so the reset request runs with no dialog on
                    // screen.
                    resetFilter()
                }.show()
            }
        })
    }

    private fun refreshFilterData() {
        val device = mimemexDevice ?: return
        // The safe cast gives null for an absent or non-numeric value, which falls back to 0;
        // toInt truncates, so 87.6 becomes 87.
        val filter1LifeLevel = device.getPropertyValue(
            WaterPurifierS70Property.FILTER1_LIFE_LEVEL.siid,
            WaterPurifierS70Property.FILTER1_LIFE_LEVEL.piid
        ) as? Number
        mPercent = filter1LifeLevel?.toInt() ?: 0
        val filter1LeftTime = device.getPropertyValue(
            WaterPurifierS70Property.FILTER1_LEFT_TIME.siid,
            WaterPurifierS70Property.FILTER1_LEFT_TIME.piid
        ) as? Number
        mRemainDays = filter1LeftTime?.toInt() ?: 0
        refreshUI()
    }

    private fun refreshUI() {
        // This writes to lateinit views, so it must not run before initView; both of its callers
        // are only reached after initView in initContentView.
        mIvFilterBg.percentage = mPercent
        UIUtils.setText(mTvDetailPercent, "$mPercent%")
        UIUtils.setText(mTvDetailDays, "${mRemainDays}天")
    }

    private fun resetFilter() {
        val device = mimemexDevice ?: return
        // Sends the reset action with the used-time and used-flow property ids each set to 0. The
        // callback shows a toast only for a non-null response with code 100; any other outcome
        // shows nothing, and the displayed values change only when a later property change
        // arrives.
        device.setDeviceAction(
            WaterPurifierS70Action.FILTER1_RESET.siid,
            WaterPurifierS70Action.FILTER1_RESET.aiid,
            listOf(
                YunMiRpcActionInParam(WaterPurifierS70Property.FILTER1_USED_TIME.piid, 0),
                YunMiRpcActionInParam(WaterPurifierS70Property.FILTER1_USED_FLOW.piid, 0)
            )
        ) { rpcResponse ->
            if (rpcResponse != null && rpcResponse.code == 100) {
                ToastHelper.toast("重置成功")
            }
        }
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_yunmi_filter_status_s70
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        val extras: Bundle? = intent.extras
        // A missing extra becomes an empty string, which the check below treats the same as no id.
        iotId = extras?.getString("iotId") ?: ""
        if (!TextUtils.isEmpty(iotId)) {
            mimemexDevice = MimemexManager.getDevice(iotId)
            if (null == mimemexDevice) {
                ToastHelper.toast("未获取到云米设备信息")
            }
        } else {
            ToastHelper.toast("未获取到设备信息")
        }

        // Runs before the listener is registered and before the first refresh, so that an early
        // property change cannot reach uninitialized views.
        initView()
        if (mimemexDevice != null) {
            mimemexDevice!!.addDevicePropertiesListener(mPropertyChangeListener)
        }
        // With no device this returns before refreshUI, so the views keep whatever the layout
        // defines.
        refreshFilterData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the registration in initContentView so the device no longer calls back into a
        // destroyed activity.
        if (mimemexDevice != null) {
            mimemexDevice!!.removeDevicePropertiesListener(mPropertyChangeListener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The begin and end trace calls bracket super.onCreate so that the super call is covered
        // by the trace; onPause, onResume and onStart follow the same pattern.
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
