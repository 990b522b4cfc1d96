/*
 * Shows the remaining life of a water purifier's two filters and lets the user reset the one that
 * is selected. On setup the activity reads the device id, product key and an optional filter index
 * from the intent, looks up the device through MimemexManager, registers a property listener and
 * refreshes once. Each refresh reads four properties chosen by product key, stores them as two
 * FilterData values and redraws both arcs and the detail text for the selected filter. Tapping a
 * filter only changes mSelectedIndex and redraws from the stored data. The reset button asks for
 * confirmation, then sends a device action that zeroes the selected filter's used time and used
 * flow.
 */
package com.aliyun.iot.ilop.mimemex.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierAction
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierProperty
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierPropertyEntity
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierS50Action
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierS50Property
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

/**
 * Opened through ARouter under this path. Callers pass "iotId", "productKey" and, optionally,
 * "filterIndex" in the extras.
 */
@Route(path = "/iot/template/yunmiFilterStatus")
class YunMiFilterStatusActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mLayoutFilter1: LinearLayout
    private lateinit var mIvFilter1Bg: PercentageArcView
    private lateinit var mIvFilter1UnSelect: AppCompatImageView
    private lateinit var mTvFilter1Abbr: AppCompatTextView
    private lateinit var mTvFilter1Name: AppCompatTextView
    private lateinit var mLayoutFilter2: LinearLayout
    private lateinit var mIvFilter2Bg: PercentageArcView
    private lateinit var mIvFilter2UnSelect: AppCompatImageView
    private lateinit var mTvFilter2Abbr: AppCompatTextView
    private lateinit var mTvFilter2Name: AppCompatTextView
    private lateinit var mTvDetailPercent: AppCompatTextView
    private lateinit var mTvDetailDays: AppCompatTextView
    private lateinit var mTvFilterDesc: AppCompatTextView
    private lateinit var mTvReset: AppCompatTextView
    private lateinit var mBackImg: AppCompatImageView

    /**
     * Null when iotId is empty or the manager has no device for it. In that case refreshFilterData
     * and resetSelectedFilter return without doing anything.
     */
    private var mimemexDevice: MimemexDevice? = null
    private var iotId: String = ""
    private var productKey: String = ""

    /**
     * In refreshSelectionUI, 0 means the first filter and any other value means the second. A
     * value from the intent other than 0 is therefore shown as the second filter.
     */
    private var mSelectedIndex: Int = 0
    /**
     * Both values stay at zero until a refresh succeeds, so a missing device or an unsupported
     * product shows 0% and 0天.
     */
    private var mFilter1Data: FilterData = FilterData(0, 0)
    private var mFilter2Data: FilterData = FilterData(0, 0)

    /**
     * The device calls this when its properties change. It re-reads all four values and redraws,
     * and it is also how a successful reset becomes visible.
     */
    private val mPropertyChangeListener = object : OnDevicePropertiesChangeListener {
        override fun onChange() {
            refreshFilterData()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_yunmi_filter_status
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)

        // Missing extras fall back to empty strings and to index 0.
        val bundle = intent.extras
        iotId = bundle?.getString("iotId") ?: ""
        productKey = bundle?.getString("productKey") ?: ""
        mSelectedIndex = bundle?.getInt(KEY_FILTER_INDEX, 0) ?: 0

        // Only a toast is shown here, and the page is still built. The lateinit views are
        // therefore assigned even when no device is found.
        if (TextUtils.isEmpty(iotId)) {
            ToastHelper.toast("未获取到设备信息")
        } else {
            mimemexDevice = MimemexManager.getDevice(iotId)
            if (mimemexDevice == null) {
                ToastHelper.toast("未获取到云米设备信息")
            }
        }

        // initView must run before refreshFilterData, because refreshSelectionUI writes to the
        // lateinit views and would throw if they were not yet assigned.
        initView()
        val device = mimemexDevice
        device?.addDevicePropertiesListener(mPropertyChangeListener)
        refreshFilterData()
    }

    private fun initView() {
        viewExtras.titleBar.hideDefaultTitleBar()

        // layoutTitle is handed to ImmersionBar as the title bar, while layouQingd is resized to
        // include the status bar height.
        var layoutTitle = findViewById<RelativeLayout>(R.id.rl_layout)
        var layouQingd = findViewById<FrameLayout>(R.id.layout_title)
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        // The height is 51 dp plus the status bar height, which keeps the title content below the
        // transparent status bar. For example, at density 3 this is 153 px plus a 72 px status
        // bar, giving 225 px.
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            SizeUtils.dp2px(51F) + statusBarHeight
        )
        layouQingd.layoutParams = lp

        val bar = ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
        bar.fullScreen(true).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBar(layoutTitle)
            .fitsSystemWindows(true).init()

        mBackImg = findViewById(R.id.iv_title_bar_arrow_back1)
        mBackImg.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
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
        mTvFilter1Name = findViewById(R.id.tv_filter1_name)
        mTvFilter2Name = findViewById(R.id.tv_filter2_name)
        mTvDetailPercent = findViewById(R.id.tv_detail_percent)
        mTvDetailDays = findViewById(R.id.tv_detail_days)
        mTvFilterDesc = findViewById(R.id.tv_filter_desc)
        mTvReset = findViewById(R.id.tv_reset)

        // The labels depend on the product. S30 hides both abbreviation views. S50 and S51 show
        // PCM and RO. Any other product keeps the layout's own text.
        if (productKey == DeviceInfoEnum.YUNMI_S30.productKey) {
            mTvFilter1Abbr.text = ""
            mTvFilter1Abbr.visibility = View.GONE
            mTvFilter1Name.text = "复合滤芯"
            mTvFilter2Abbr.text = ""
            mTvFilter2Abbr.visibility = View.GONE
            mTvFilter2Name.text = "RO滤芯"
        } else if (productKey == DeviceInfoEnum.YUNMI_S50.productKey || productKey == DeviceInfoEnum.YUNMI_S51.productKey) {
            mTvFilter1Abbr.text = "PCM"
            mTvFilter1Name.text = "复合滤芯"
            mTvFilter2Abbr.text = "RO"
            mTvFilter2Name.text = "反渗透滤芯"
        }

        // Selection is purely local: no device call is made, only a redraw from the stored
        // FilterData.
        mLayoutFilter1.setOnClickListener {
            selectFilter(0)
        }
        mLayoutFilter2.setOnClickListener {
            selectFilter(1)
        }
        mTvReset.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The reset is never sent directly from this tap. It happens only from the
                // dialog's right button.
                val dialog =
                    HxrDialogBlack.builder(this@YunMiFilterStatusActivity).setTitle("重置滤芯")
                        .setContent("滤芯复位后，可使用天数将重新开始计算，是否重置?")
                        .setLeftTxet("取消").setLeftClick { dialog, _ ->
                            dialog.dismiss()
                        }.setRightText("重置").setRightColorRes(resources.getColor(R.color.hxr_font_color_FF4D4D))

                // The dialog is dismissed first, then the reset runs. The offline and product
                // checks happen inside resetSelectedFilter, not before the dialog opens.
                dialog.setRightClick { dialog, _ ->
                    dialog.dismiss()
                    resetSelectedFilter()
                }.show()
            }
        })

    }


    /**
     * Returns silently when there is no device or the product key is not supported, leaving the
     * previous FilterData and UI untouched.
     */
    private fun refreshFilterData() {
        val device = mimemexDevice ?: return
        val propertyEntities =
            getFilterPropertyEntities(productKey) ?: return

        // A missing or non-numeric value becomes 0. A fractional value is truncated by toInt, so
        // 87.9 becomes 87.
        val filter1Percent =
            (device.getPropertyValue(propertyEntities.filter1Life) as? Number)?.toInt() ?: 0
        val filter1Days =
            (device.getPropertyValue(propertyEntities.filter1LeftTime) as? Number)?.toInt() ?: 0
        val filter2Percent =
            (device.getPropertyValue(propertyEntities.filter2Life) as? Number)?.toInt() ?: 0
        val filter2Days =
            (device.getPropertyValue(propertyEntities.filter2LeftTime) as? Number)?.toInt() ?: 0

        mFilter1Data = FilterData(filter1Percent, filter1Days)
        mFilter2Data = FilterData(filter2Percent, filter2Days)

        refreshSelectionUI()
    }

    /**
     * The selected filter shows its arc and hides its unselect image. The other filter's arc is
     * INVISIBLE, so it keeps its space, and its unselect image is shown. Both arcs receive their
     * percentage whatever the selection, so switching shows stored values without reading the
     * device again.
     */
    private fun refreshSelectionUI() {
        var selectFilter1 = mSelectedIndex == 0
        mIvFilter1Bg.percentage = mFilter1Data.percent
        if (selectFilter1) {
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

        // For example, selecting index 1 with FilterData(42, 120) shows "42%" and "120天", along
        // with the second filter's description.
        val selectData = if (selectFilter1) {
            mFilter1Data
        } else {
            mFilter2Data
        }
        UIUtils.setText(mTvDetailPercent, "${selectData.percent}%")
        UIUtils.setText(mTvDetailDays, "${selectData.remainDays}天")
        UIUtils.setText(mTvFilterDesc, getFilterDesc(mSelectedIndex))
    }

    /**
     * Returns without feedback when there is no device. An offline device gets a toast and no
     * action is sent.
     */
    private fun resetSelectedFilter() {
        val device = mimemexDevice ?: return
        if (!device.online) {
            ToastHelper.toast("设备已离线")
            return
        }
        // The product key and mSelectedIndex together choose one reset service and the two
        // property ids to clear. Products other than S30, S50 and S51 are rejected with a toast.
        var serviceId: Int
        var usedTimePid: Int
        var usedFlowPid: Int
        if (productKey == DeviceInfoEnum.YUNMI_S30.productKey) {
            if (mSelectedIndex == 0) {
                serviceId = WaterPurifierAction.FILTER1_RESET.siid
                usedTimePid = WaterPurifierProperty.FILTER1_USED_TIME.piid
                usedFlowPid = WaterPurifierProperty.FILTER1_USED_FLOW.piid
            } else {
                serviceId = WaterPurifierAction.FILTER2_RESET.siid
                usedTimePid = WaterPurifierProperty.FILTER2_USED_TIME.piid
                usedFlowPid = WaterPurifierProperty.FILTER2_USED_FLOW.piid
            }
        } else if (productKey == DeviceInfoEnum.YUNMI_S50.productKey || productKey == DeviceInfoEnum.YUNMI_S51.productKey) {
            if (mSelectedIndex == 0) {
                serviceId = WaterPurifierS50Action.FILTER1_RESET.siid
                usedTimePid = WaterPurifierS50Property.FILTER1_USED_TIME.piid
                usedFlowPid = WaterPurifierS50Property.FILTER1_USED_FLOW.piid
            } else {
                serviceId = WaterPurifierS50Action.FILTER2_RESET.siid
                usedTimePid = WaterPurifierS50Property.FILTER2_USED_TIME.piid
                usedFlowPid = WaterPurifierS50Property.FILTER2_USED_FLOW.piid
            }
        } else {
            ToastHelper.toast("当前设备不支持重置")
            return
        }
        // Sends action id 1 on the chosen service with both the used time and the used flow set to
        // 0. Only a result code of 100 shows the success toast; a null or different result shows
        // nothing. The displayed percent and days change only when the device later reports new
        // property values through mPropertyChangeListener.
        device.setDeviceAction(
            serviceId,
            1,
            listOf(
                YunMiRpcActionInParam(usedTimePid, 0),
                YunMiRpcActionInParam(usedFlowPid, 0)
            )
        ) { result ->
            if (result?.code == 100) {
                ToastHelper.toast("重置成功")
            }
        }
    }

    /**
     * Indices outside 0..1 are ignored, so the layout clicks can only ever select 0 or 1.
     */
    private fun selectFilter(index: Int) {
        if (index !in 0..1) {
            return
        }
        mSelectedIndex = index
        refreshSelectionUI()
    }


    /**
     * Index 0 gives the first filter's text and any other index gives the second filter's text.
     * The S50/S51 branch and the fallback branch return identical strings.
     */
    private fun getFilterDesc(index: Int): String {
        return if (productKey == DeviceInfoEnum.YUNMI_S30.productKey) {
            if (index == 0) {
                "过滤精度可达0.01~0.1微米，有效地拦截水中的胶体、颗粒物、肉眼可见物和细菌等杂质；使用周期根据当地水质情况略有差异，具体以实际为准。"
            } else {
                "理论过滤精度可达到0.0001微米，有效的过滤掉水中的重金属、细菌、水垢、有机物等物质。"
            }
        } else if (productKey == DeviceInfoEnum.YUNMI_S50.productKey || productKey == DeviceInfoEnum.YUNMI_S51.productKey) {
            if (index == 0) {
                "有效拦截水中的泥沙、铁锈、吸附异色、异味、余氯及部分有机物。出水呈弱碱性，含锶等多种矿物元素，活化水质，改善口感等。"
            } else {
                "理论过滤精度可达到0.0001微米，有效的过滤掉水中的重金属、细菌、水垢、有机物等物质。"
            }
        } else {
            if (index == 0) {
                "有效拦截水中的泥沙、铁锈、吸附异色、异味、余氯及部分有机物。出水呈弱碱性，含锶等多种矿物元素，活化水质，改善口感等。"
            } else {
                "理论过滤精度可达到0.0001微米，有效的过滤掉水中的重金属、细菌、水垢、有机物等物质。"
            }
        }
    }

    /**
     * Maps a product key to the four properties read in refreshFilterData, in the order life then
     * left time for each filter. The S30 reads FILTER2_LIFE for the second filter, while S50 and
     * S51 use FILTER2_LIFE_LEVEL. Any other key returns null, which stops the refresh.
     */
    private fun getFilterPropertyEntities(productKey: String): FilterPropertyEntities? {
        return when (productKey) {
            DeviceInfoEnum.YUNMI_S30.productKey -> FilterPropertyEntities(
                WaterPurifierProperty.FILTER1_LIFE_LEVEL.toEntity(),
                WaterPurifierProperty.FILTER1_LEFT_TIME.toEntity(),
                WaterPurifierProperty.FILTER2_LIFE.toEntity(),
                WaterPurifierProperty.FILTER2_LEFT_TIME.toEntity()
            )

            DeviceInfoEnum.YUNMI_S50.productKey, DeviceInfoEnum.YUNMI_S51.productKey -> FilterPropertyEntities(
                WaterPurifierS50Property.FILTER1_LIFE_LEVEL.toEntity(),
                WaterPurifierS50Property.FILTER1_LEFT_TIME.toEntity(),
                WaterPurifierS50Property.FILTER2_LIFE_LEVEL.toEntity(),
                WaterPurifierS50Property.FILTER2_LEFT_TIME.toEntity()
            )

            else -> null
        }
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * Unregisters the same listener instance that was added in initContentView, so the device no
     * longer calls refreshFilterData on this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mimemexDevice?.removeDevicePropertiesListener(mPropertyChangeListener)
    }

    /**
     * Each lifecycle override brackets its super call with tracing calls and does nothing else.
     */
    override fun onCreate(bundle: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(bundle)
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

    /**
     * Groups the four property entities that one product uses for filter life and remaining time.
     */
    data class FilterPropertyEntities(
        val filter1Life: WaterPurifierPropertyEntity,
        val filter1LeftTime: WaterPurifierPropertyEntity,
        val filter2Life: WaterPurifierPropertyEntity,
        val filter2LeftTime: WaterPurifierPropertyEntity
    )

    /**
     * percent drives the arc view and the percent text. remainDays is shown with the "天" suffix.
     */
    data class FilterData(val percent: Int, val remainDays: Int)

    companion object {
        /**
         * Intent extra key for the filter that is selected first; a missing value defaults to 0.
         */
        private const val KEY_FILTER_INDEX = "filterIndex"
    }
}
