/*
 * Shows the life and status of a water purifier's two filters and lets the user reset or eject the
 * selected one. The device is looked up from the `iotId` in the intent extras. Its parameter
 * objects are fetched once, and change listeners on them feed the shared
 * `mFilter1Data`/`mFilter2Data` snapshots, which are redrawn along with `mSelectedIndex`. The
 * order of calls matters: views must be bound before the first refresh, parameters must be fetched
 * before reading, and listeners are detached in `onDestroy`. Reset and eject go through a
 * confirmation dialog, then an offline check, and then send a command to whichever filter is
 * selected.
 */
package com.aliyun.iot.ilop.template.watercleaner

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
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.waterpurifier.FilterPopEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterLifeTimePercent2Impl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterLifeTimePercentImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterLifeUsableTime2Impl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterLifeUsableTimeImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterPop2Impl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterPopImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterReset2Impl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FilterResetImpl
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

/**
 * ARouter opens this screen by this path, and the caller is expected to put the `iotId` and
 * `filterIndex` extras in the intent.
 */
@Route(path = "/iot/template/watercleanerFilterStatus")
class WaterCleanerFilterStatusActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mBackImg: AppCompatImageView
    private lateinit var mLayoutFilter1: LinearLayout
    private lateinit var mLayoutFilter2: LinearLayout
    private lateinit var mIvFilter1Bg: PercentageArcView
    private lateinit var mIvFilter1UnSelect: AppCompatImageView
    private lateinit var mIvFilter2UnSelect: AppCompatImageView
    private lateinit var mIvFilter2Bg: PercentageArcView
    private lateinit var mTvFilter1Abbr: AppCompatTextView
    private lateinit var mTvFilter2Abbr: AppCompatTextView
    private lateinit var mTvDetailPercent: AppCompatTextView
    private lateinit var mTvFilterDesc: AppCompatTextView
    private lateinit var mTvReset: AppCompatTextView
    private lateinit var mTvPopFilter: AppCompatTextView

    private var iotId: String = ""
    /**
     * 0 selects the first filter; any other value is drawn and sent as the second. Tapping a
     * filter can only set 0 or 1, but the intent extra is taken unchecked.
     */
    private var mSelectedIndex: Int = 0

    /**
     * These start at zero, so the screen shows 0% until the first refresh reads the device
     * parameters.
     */
    private var mFilter1Data: FilterData = FilterData(0, 0)
    private var mFilter2Data: FilterData = FilterData(0, 0)

    private var marsDevice: CommonMarsDevice? = null
    private var filterLifeTimePercentImpl: FilterLifeTimePercentImpl? = null
    private var filterLifeTimePercent2Impl: FilterLifeTimePercent2Impl? = null
    private var filterLifeUsableTimeImpl: FilterLifeUsableTimeImpl? = null
    private var filterLifeUsableTime2Impl: FilterLifeUsableTime2Impl? = null
    private var filterResetImpl: FilterResetImpl? = null
    private var filterReset2Impl: FilterReset2Impl? = null
    private var filterPopImpl: FilterPopImpl? = null
    private var filterPop2Impl: FilterPop2Impl? = null
    private var statusPropertyImpl: StatusPropertyImpl? = null

    /**
     * These are initialised only when a device was found. `onDestroy` still works without a device
     * because its `?.` calls skip evaluating the argument when the receiver is null, so these
     * uninitialised listeners are never read.
     */
    private lateinit var filter1PercentChangeListener: OnParamChangeListener<Int>
    private lateinit var filter2PercentChangeListener: OnParamChangeListener<Int>
    private lateinit var filter1UsableTimeChangeListener: OnParamChangeListener<Int>
    private lateinit var filter2UsableTimeChangeListener: OnParamChangeListener<Int>
    private lateinit var statusChangeListener: OnParamChangeListener<StatusEnum>

    /**
     * Holds one immutable snapshot of a filter's readings, rebuilt on every refresh rather than
     * mutated.
     */
    data class FilterData(
        val percent: Int,
        val usableTime: Int
    )

    override fun getContentLayoutId(): Int {
        return R.layout.activity_template_watercleaner_filterstatus
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // Extras are read before anything else because the device lookup and the first selection
        // state depend on them.
        intent?.extras?.let {
            iotId = it.getString("iotId") ?: ""
            mSelectedIndex = it.getInt("filterIndex", 0)
        }

        // A blank id and a failed lookup give the same toast. In both cases `marsDevice` stays
        // null, and the screen still opens with zeroed data.
        if (!TextUtils.isEmpty(iotId)) {
            marsDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId)
            if (marsDevice == null) {
                ToastHelper.toast("未获取到设备信息")
            }
        } else {
            ToastHelper.toast("未获取到设备信息")
        }

        // The order is required: `initView` binds the lateinit views that `refreshSelectionUI`
        // writes, and `initDeviceParams` must run before `refreshFilterData` so that it reads real
        // states instead of the `?: 0` defaults.
        initView()
        initDeviceParams()
        refreshFilterData()
    }

    private fun initDeviceParams() {
        // Without a device, no parameter objects or listeners are created, so every later `?.`
        // call on them does nothing.
        marsDevice ?: return

        // Each `as` cast is to a non-nullable type, so a lookup that returns null or an object of
        // another class throws here instead of leaving the field null.
        filterLifeTimePercentImpl = marsDevice!!.getParamImpl("FilterLifeTimePercent") as FilterLifeTimePercentImpl
        filterLifeTimePercent2Impl = marsDevice!!.getParamImpl("FilterLifeTimePercent2") as FilterLifeTimePercent2Impl
        filterLifeUsableTimeImpl = marsDevice!!.getParamImpl("FilterLifeUsableTime") as FilterLifeUsableTimeImpl
        filterLifeUsableTime2Impl = marsDevice!!.getParamImpl("FilterLifeUsableTime2") as FilterLifeUsableTime2Impl
        filterResetImpl = marsDevice!!.getParamImpl("FilterReset") as FilterResetImpl
        filterReset2Impl = marsDevice!!.getParamImpl("FilterReset2") as FilterReset2Impl
        filterPopImpl = marsDevice!!.getParamImpl("FilterPop") as FilterPopImpl
        filterPop2Impl = marsDevice!!.getParamImpl("FilterPop2") as FilterPop2Impl

        // All four value listeners ignore the changed value and reread every parameter through
        // `refreshFilterData`, so an update to one filter redraws both. `runOnUiThread` makes the
        // view writes happen on the main thread, whatever thread delivered the change.
        filter1PercentChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, value: Int) {
                runOnUiThread { refreshFilterData() }
            }
        }

        filter2PercentChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, value: Int) {
                runOnUiThread { refreshFilterData() }
            }
        }

        filter1UsableTimeChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, value: Int) {
                runOnUiThread { refreshFilterData() }
            }
        }

        filter2UsableTimeChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, value: Int) {
                runOnUiThread { refreshFilterData() }
            }
        }

        filterLifeTimePercentImpl?.addOnParamChangeListener(filter1PercentChangeListener)
        filterLifeTimePercent2Impl?.addOnParamChangeListener(filter2PercentChangeListener)
        filterLifeUsableTimeImpl?.addOnParamChangeListener(filter1UsableTimeChangeListener)
        filterLifeUsableTime2Impl?.addOnParamChangeListener(filter2UsableTimeChangeListener)

        // Status changes only produce a toast when the device goes offline; the reset and eject
        // actions reread the status themselves when they are used.
        statusChangeListener = object : OnParamChangeListener<StatusEnum> {
            override fun onChange(paramName: String, data: StatusEnum) {
                runOnUiThread { onDeviceStatusChanged(data) }
            }
        }

        statusPropertyImpl = marsDevice!!.getDeviceStatusProperty()
        statusPropertyImpl?.addOnParamChangeListener(statusChangeListener)
    }

    private fun initView() {
        // The default title bar is hidden and replaced by the layout's own bar. Its container
        // height is the status bar height plus 51dp, so the content under the transparent status
        // bar stays clear of it.
        viewExtras.titleBar.hideDefaultTitleBar()
        val rlTitle = findViewById<RelativeLayout>(R.id.rl_layout)
        val layoutTitle = findViewById<FrameLayout>(R.id.layout_title)
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        layoutTitle.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight + SizeUtils.dp2px(51f))
        // `titleBar(rlTitle)` tells ImmersionBar which view to pad below the now-transparent
        // status bar; the navigation bar is hidden for a full-screen look.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .titleBar(rlTitle)
                .fitsSystemWindows(true)
                .init()

        mBackImg = findViewById(R.id.iv_title_bar_arrow_back1)
        mBackImg.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                finish()
            }
        })

        mLayoutFilter1 = findViewById(R.id.layout_filter1)
        mLayoutFilter2 = findViewById(R.id.layout_filter2)
        mIvFilter1Bg = findViewById(R.id.iv_filter1_bg)
        mIvFilter1UnSelect = findViewById(R.id.iv_filter1_unselect)
        mIvFilter2UnSelect = findViewById(R.id.iv_filter2_unselect)
        mIvFilter2Bg = findViewById(R.id.iv_filter2_bg)
        mTvFilter1Abbr = findViewById(R.id.tv_filter1_abbr)
        mTvFilter2Abbr = findViewById(R.id.tv_filter2_abbr)
        mTvDetailPercent = findViewById(R.id.tv_detail_percent)
        mTvFilterDesc = findViewById(R.id.tv_filter_desc)
        mTvReset = findViewById(R.id.tv_reset)
        mTvPopFilter = findViewById(R.id.tv_pop_filter)

        // Tapping a card only changes which filter is highlighted and described; it sends nothing
        // to the device.
        mLayoutFilter1.setOnClickListener {
            selectFilter(0)
        }
        mLayoutFilter2.setOnClickListener {
            selectFilter(1)
        }

        mTvReset.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // The reset command is sent only from the dialog's right button, after the dialog
                // is dismissed. The left button just closes it.
                HxrDialogBlack.builder(this@WaterCleanerFilterStatusActivity)
                        .setTitle("重置滤芯")
                        .setContent("滤芯复位后，可用时间将重新开始计算，是否重置?")
                        .setLeftTxet("取消")
                        .setLeftClick { di, _ -> di.dismiss() }
                        .setRightText("重置")
                        .setRightColorRes(resources.getColor(R.color.hxr_font_color_FF4D4D))
                        .setRightClick { di, _ ->
                            di.dismiss()
                            resetSelectedFilter()
                        }
                        .show()
            }
        })

        mTvPopFilter.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // Ejecting uses the same two-button confirmation, and it acts on whichever filter
                // is selected when the right button is pressed.
                HxrDialogBlack.builder(this@WaterCleanerFilterStatusActivity)
                        .setTitle("弹出滤芯")
                        .setContent("确认弹出当前选中的滤芯吗?")
                        .setLeftTxet("取消")
                        .setLeftClick { di, _ -> di.dismiss() }
                        .setRightText("弹出")
                        .setRightColorRes(resources.getColor(R.color.hxr_font_color_FF4D4D))
                        .setRightClick { di, _ ->
                            di.dismiss()
                            popSelectedFilter()
                        }
                        .show()
            }
        })
    }

    private fun onDeviceStatusChanged(data: StatusEnum) {
        if (data == StatusEnum.OFFLINE) {
            ToastHelper.toast("设备已离线")
        }
    }

    private fun selectFilter(index: Int) {
        // Indices outside 0..1 are ignored, which keeps the selection on one of the two cards.
        if (index !in 0..1) return
        mSelectedIndex = index
        refreshSelectionUI()
    }

    private fun refreshFilterData() {
        // Each reading falls back to 0 when its parameter object or its state is null, so a
        // missing device or an unreported value shows as 0%.
        val filter1Percent = filterLifeTimePercentImpl?.state?.toInt() ?: 0
        val filter1UsableTime = filterLifeUsableTimeImpl?.state?.toInt() ?: 0
        val filter2Percent = filterLifeTimePercent2Impl?.state?.toInt() ?: 0
        val filter2UsableTime = filterLifeUsableTime2Impl?.state?.toInt() ?: 0

        mFilter1Data = FilterData(filter1Percent, filter1UsableTime)
        mFilter2Data = FilterData(filter2Percent, filter2UsableTime)

        // Both snapshots are replaced before drawing, so `refreshSelectionUI` never mixes old and
        // new values.
        refreshSelectionUI()
    }

    /**
     * Both arcs get their percentages on every call, even the hidden one, so switching the
     * selection shows current values without another read. The unselected arc uses INVISIBLE
     * rather than GONE, keeping its space in the layout, while the selected card's placeholder
     * image is GONE. For example, with index 1 and filter 2 at 73, the second arc shows, the first
     * card shows its placeholder, and the detail text becomes "73%".
     */
    private fun refreshSelectionUI() {
        val isFilter1Selected = mSelectedIndex == 0
        mIvFilter1Bg.percentage = mFilter1Data.percent
        if (isFilter1Selected) {
            mIvFilter1Bg.visibility = View.VISIBLE
            mIvFilter1UnSelect.visibility = View.GONE
            mIvFilter2Bg.visibility = View.INVISIBLE
            mIvFilter2UnSelect.visibility = View.VISIBLE
        } else {
            mIvFilter2Bg.visibility = View.VISIBLE
            mIvFilter2UnSelect.visibility = View.GONE
            mIvFilter1Bg.visibility = View.INVISIBLE
            mIvFilter1UnSelect.visibility = View.VISIBLE
        }

        mIvFilter2Bg.percentage = mFilter2Data.percent
        val selectedData = if (isFilter1Selected) mFilter1Data else mFilter2Data
        UIUtils.setText(mTvDetailPercent, "${selectedData.percent}%")
        UIUtils.setText(mTvFilterDesc, getFilterDesc(mSelectedIndex))
    }

    private fun getFilterDesc(index: Int): String {
        // Index 0 picks the first text; 1 and every other index fall to the `else` text, the same
        // way the selection logic treats non-zero indices.
        return when (index) {
            0 -> "过滤精度可达0.01~0.1微米，有效地拦截水中的胶体、颗粒物、肉眼可见物和细菌等杂质。"
            else -> "理论过滤精度可达到0.0001微米，有效的过滤掉水中的重金属、细菌、水垢、有机物等物质。"
        }
    }

    private fun resetSelectedFilter() {
        // Without a device nothing is sent and no toast is shown.
        if (marsDevice == null) return
        // The check only blocks a known OFFLINE state; a null status object or state passes, and
        // the command is still sent.
        if (statusPropertyImpl?.state == StatusEnum.OFFLINE) {
            ToastHelper.toast("设备已离线")
            return
        }
        // Reset is sent as `SwitchEnum.ON` to the selected filter's reset parameter, so the choice
        // between filters depends only on `mSelectedIndex` at confirmation time.
        if (mSelectedIndex == 0) {
            filterResetImpl?.sendState(SwitchEnum.ON)
        } else {
            filterReset2Impl?.sendState(SwitchEnum.ON)
        }
        // The toast follows the send call without waiting for any device reply, and it appears
        // even when the matching reset object is null.
        ToastHelper.toast("重置指令已下发")
    }

    /**
     * Follows the same guards and index choice as `resetSelectedFilter`, but writes
     * `FilterPopEnum.POPPED` to the eject parameter instead.
     */
    private fun popSelectedFilter() {
        if (marsDevice == null) return
        if (statusPropertyImpl?.state == StatusEnum.OFFLINE) {
            ToastHelper.toast("设备已离线")
            return
        }
        if (mSelectedIndex == 0) {
            filterPopImpl?.sendState(FilterPopEnum.POPPED)
        } else {
            filterPop2Impl?.sendState(FilterPopEnum.POPPED)
        }
        ToastHelper.toast("弹出指令已下发")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are detached from the device parameter objects so that later device updates do
        // not call into this destroyed activity. Each removal pairs with an `add` in
        // `initDeviceParams`.
        filterLifeTimePercentImpl?.removeOnParamChangeListener(filter1PercentChangeListener)
        filterLifeTimePercent2Impl?.removeOnParamChangeListener(filter2PercentChangeListener)
        filterLifeUsableTimeImpl?.removeOnParamChangeListener(filter1UsableTimeChangeListener)
        filterLifeUsableTime2Impl?.removeOnParamChangeListener(filter2UsableTimeChangeListener)
        statusPropertyImpl?.removeOnParamChangeListener(statusChangeListener)

        // Clearing the references makes any later call to refresh, reset or eject see null and do
        // nothing through the `?.` and null guards.
        filterLifeTimePercentImpl = null
        filterLifeTimePercent2Impl = null
        filterLifeUsableTimeImpl = null
        filterLifeUsableTime2Impl = null
        filterResetImpl = null
        filterReset2Impl = null
        filterPopImpl = null
        filterPop2Impl = null
        statusPropertyImpl = null
        marsDevice = null
    }

    // Page lifecycle tracing for launch and page performance monitoring
    override fun onCreate(savedInstanceState: Bundle?) {
        // The launch trace is recorded before `super.onCreate`. The page begin and end calls
        // bracket the super call, so the measured span covers the base activity's creation work,
        // including `initContentView`.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onPause() {
        // Begin and end wrap only the super call, so the recorded pause time is the base class's
        // own work.
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        // Restart and stop are recorded only as launch trace points, without a page begin and end
        // pair.
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        // This launch trace point comes after the resume span and is the only one passed `false`;
        // the other lifecycle trace calls pass `true`.
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onStart() {
        // The launch point is marked first, and then the page span wraps `super.onStart`, in the
        // same pattern as `onCreate`.
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        // The stop trace is recorded before the base class handles the stop.
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
