/*
 * Shows a device's radar sensing settings page: a main switch, a low/high sensitivity choice and a
 * list of option rows built from a JSON array passed as an intent extra. initContentView reads the
 * extras and finds the device by iotId, then initView binds views and click handlers, and initData
 * creates the BaseProperty objects for the main switch, the sensitivity and each option. Changes
 * reported by the device come back through two listeners, are posted to the main thread, and
 * redraw the views through refreshSwitchView and updateSensi. User actions go out as maps of
 * property key to value through the device's setProperties, and option rows can also switch the
 * main switch on or off.
 */
package com.aliyun.iot.ilop.template.templatenew.smartsettingcell

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.alink.linksdk.tools.AError
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

/**
 * Other pages open this screen through this ARouter path and pass iotId, title, subTitle,
 * switchKey, functionArray, RadarSensiKey and RadarSensiDefault as extras.
 */
@Route(path = "/dev/smartsetting/hunmovelink")
class HumMoveLinkManageBlackActivity :
    BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    private var mTitle: AppCompatTextView? = null
    private var mSubTitle: AppCompatTextView? = null
    private var mLlSensi: LinearLayout? = null
    /**
     * Main switch property; state 1 is treated as on everywhere in this class, and any other value
     * or a null property counts as off.
     */
    private var mTotalSwitchImpl: BaseProperty<Int>? = null
    /**
     * Sensitivity property; the level buttons send 1 for low and 2 for high, and updateSensi
     * highlights only those two values.
     */
    private var mRadarSensiImpl: BaseProperty<Int>? = null

    private var mLlManage: LinearLayout? = null
    var mTotalSwitchBtn: Switch? = null
    private var mTvLevelLow: AppCompatTextView? = null
    private var mTvLevelHigh: AppCompatTextView? = null

    private var mTitleStr: String? = ""
    private var mSubTitleStr: String? = ""
    var mSwitchKeyStr: String? = ""
    /**
     * JSON array text from the intent; each element becomes one HumMoveLinkData row in initData.
     */
    private var mJsonArrayStr: String? = ""
    /**
     * Assigned only when a device is found for iotId, so reading it when the lookup returned null
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mProductKey: String
    private var iotId: String? = null
    private var mRadarSensiKey: String? = ""
    /**
     * Sensitivity value that doSwitch sends along with turning the main switch on.
     */
    private var mRadarSensiDefault: Int = 0

    /**
     * Option rows in JSON order; the row at index 2 is drawn as a FireUnmannedView, the others as
     * HumMoveLinkItemView.
     */
    private var mDataList: java.util.ArrayList<HumMoveLinkData>? = null

    /**
     * Option properties kept at the same indexes as mDataList; the rows' onChcek handlers check
     * whether any of them has state 1.
     */
    private var mListImpl: ArrayList<BaseProperty<Int>>? = null
    /**
     * Set to true once an option check has sent the main switch off, and back to false whenever
     * updateSensi sees the main switch on, so the off request goes out at most once per time the
     * switch is off.
     */
    var isExceute = false
    var mDevice: CommonMarsDevice? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_hum_move_link_manage_black
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle override brackets its super call with trace calls so the page SDKs record
        // where the step starts and ends.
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

    @SuppressLint("ResourceAsColor")
    override fun initContentView(view: View?) {
        super.initContentView(view)
        // Extras are read before initView and initData because both depend on them; a missing
        // string extra becomes an empty string rather than null.
        val bundle = intent.extras
        iotId = bundle?.getString("iotId") ?: ""
        // iotId was just assigned a non-null value, so the !! here cannot throw.
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        mDevice?.let {
            mProductKey = it.productKey ?: ""
        }
        mTitleStr = bundle?.getString("title") ?: ""
        mSubTitleStr = bundle?.getString("subTitle") ?: ""
        mSwitchKeyStr = bundle?.getString("switchKey") ?: ""
        mJsonArrayStr = bundle?.getString("functionArray") ?: ""
        mRadarSensiKey = bundle?.getString("RadarSensiKey") ?: ""
        // getInt returns 0 for an absent key and the elvis covers a null bundle, so either case
        // gives 0.
        mRadarSensiDefault = bundle?.getInt("RadarSensiDefault") ?: 0
        // initView must run first so the refresh calls inside initData find the bound views.
        initView()
        initData()
    }

    @SuppressLint("ResourceAsColor")
    fun initData() {
        UIUtils.setText(mTitle, mTitleStr)
        UIUtils.setText(mSubTitle, mSubTitleStr)


        // The as? cast gives null when the created object is not a BaseProperty, and the listener
        // is attached only when the cast succeeds.
        mTotalSwitchImpl = (ParamCreateUtil.createParamImpl(mDevice, mSwitchKeyStr ?: "") as? BaseProperty<Int>)?.apply {
            addOnParamChangeListener(onTotalSwitchListener)
        }
        // Draw the cached state right away instead of waiting for the first change event.
        refreshSwitchView()

        mRadarSensiImpl = (ParamCreateUtil.createParamImpl(mDevice, mRadarSensiKey ?: "") as? BaseProperty<Int>)
            ?.apply { addOnParamChangeListener(onRadarSensiListener) }
        refreshRadarSensiView()

        val jsonArray = JsonParser().parse(mJsonArrayStr).asJsonArray
        mDataList = java.util.ArrayList()
        mListImpl = java.util.ArrayList()
        jsonArray.forEachIndexed { index, it ->
            val bean = Gson().fromJson(it, HumMoveLinkData::class.java)
            // the third item is the fire-unmanned option with its own switch key
            if (index == 2) {
                // This replaces any switchKey the JSON gave, so doSwitch and the property made
                // just below use this key for that row.
                bean.switchKey = "RadCloFireSwitch"
            }
            mDataList?.add(bean)
            val node = ParamCreateUtil.createParamImpl(mDevice, bean.switchKey)
            // Added at the same index as the bean, which keeps mListImpl aligned with mDataList.
            mListImpl?.add(node as BaseProperty<Int>)

        }
        showItems(mDataList)


    }

    /**
     * Builds one request from the cached state rather than from the Switch widget. For example,
     * state 0 gives {switchKey: 1, RadarSensiKey: mRadarSensiDefault, every option key: 1}; state
     * 1, any other state or a null property gives the main key and every option key set to 0.
     */
    fun doSwitch() {
        HashMap<String, Any>().let {
            var onOff = if (mTotalSwitchImpl?.state == 0) 1 else 0
            it[mSwitchKeyStr ?: ""] = onOff
            if (onOff == 1) { // 总开关
                it[mRadarSensiKey ?: ""] = mRadarSensiDefault
                mDataList?.forEach { item ->
                    it[item.switchKey ?: ""] = 1
                }
            } else {// 总开关
                mDataList?.forEach { item ->
                    it[item.switchKey ?: ""] = 0
                }
            }
            // On failure the view is redrawn from the cached property so the switch the user
            // toggled goes back; on success the change listener triggers the redraw.
            mDevice?.setProperties(it) { success, error ->
                if (!success) {
                    MainTaskHandler.post {
                        refreshSwitchView()
                    }
                    if (error is AError) {
                    }
                }
            }
        }

    }

    fun initView() {
        viewExtras.titleBar.hideDefaultTitleBar()
        val titleView = findViewById<RelativeLayout>(R.id.rl_layout)
        val tilte1 = findViewById<FrameLayout>(R.id.layout_title)
        val statusHeight = ImmersionBar.getStatusBarHeight(this)
        // The title area is the status bar height plus 51dp, e.g. a 72px status bar with 51dp at
        // density 3 gives 72 + 153 = 225px.
        tilte1.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            statusHeight + SizeUtils.dp2px(51f)
        )
        // The status and navigation bars are made transparent, and the navigation bar is hidden,
        // so titleView is padded by the status bar height instead.
        ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar()
            .fullScreen(true).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBar(titleView).fitsSystemWindows(true).init();
        val tv_title_bar_title1 = findViewById<AppCompatTextView>(R.id.tv_title_bar_title1)
        val back1 = findViewById<AppCompatImageView>(R.id.iv_title_bar_arrow_back1)
        UIUtils.setText(tv_title_bar_title1, "雷达感应管理")
        back1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                finish()
            }
        })
        mLlManage = findViewById(R.id.ll_manage)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
        mTotalSwitchBtn = findViewById(R.id.switch_btn)
        mLlSensi = findViewById(R.id.ll_sensi)
        mTvLevelLow = findViewById(R.id.tv_level_default)
        mTvLevelHigh = findViewById(R.id.tv_level_high)
        mTvLevelLow?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // The buttons only send the new level; the highlight changes when the device
                // reports it through onRadarSensiListener.
                mRadarSensiImpl?.sendState(1)
            }
        })
        mTvLevelHigh?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                mRadarSensiImpl?.sendState(2)
            }
        })
        // doSwitch reads the property state, not the widget's checked state, to decide the new
        // value.
        mTotalSwitchBtn?.setOnClickListener(object : OnMultiClickListener() { // 总开关
            override fun doClick(view: View?) {
                doSwitch()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listeners stops the property objects from holding references to this
        // activity after it is destroyed.
        mTotalSwitchImpl?.removeOnParamChangeListener(onTotalSwitchListener)
        mRadarSensiImpl?.removeOnParamChangeListener(onRadarSensiListener)
    }

    /**
     * Change callbacks are posted through MainTaskHandler before any view is touched.
     */
    private val onTotalSwitchListener = object : OnParamChangeListener<Int> {
        override fun onChange(paramName: String, paramValue: Int) {
            MainTaskHandler.post {
                refreshSwitchView()
            }
        }
    }

    private val onRadarSensiListener = object : OnParamChangeListener<Int> {
        override fun onChange(paramName: String, paramValue: Int) {
            MainTaskHandler.post {
                refreshRadarSensiView()
            }
        }
    }



    fun refreshRadarSensiView() {
        updateSensi()
    }


    @SuppressLint("ResourceAsColor")
    private fun updateSensi() {
        if (mTotalSwitchImpl?.state == 1) { // 总开关打开
            isExceute = false
            mLlSensi?.visibility = View.VISIBLE
            mTotalSwitchBtn?.isChecked = true
            if (mRadarSensiImpl?.state == 1) {
                mTvLevelLow?.setBackgroundResource(R.drawable.bg_blue_round_progress_round_40)
                mTvLevelHigh?.setBackgroundColor(resources.getColor(R.color.transparent))
            } else if (mRadarSensiImpl?.state == 2) {
                mTvLevelHigh?.setBackgroundResource(R.drawable.bg_blue_round_progress_round_40)
                mTvLevelLow?.setBackgroundColor(resources.getColor(R.color.transparent))
            }
        } else {
            mLlSensi?.visibility = View.GONE
            mTotalSwitchBtn?.isChecked = false
        }
    }

    fun refreshSwitchView() {
        if (mTotalSwitchImpl?.state == 1) { // 总开关打开
            // The option list stays visible but is dimmed to 40% opacity while the main switch is
            // off or unknown.
            mLlManage?.alpha = 1f
        } else {
            mLlManage?.alpha = 0.4f
        }
        mTotalSwitchBtn?.isChecked = mTotalSwitchImpl?.state == 1
        // updateSensi also keeps isExceute and the sensitivity row in step with the main switch.
        updateSensi()
    }


    @SuppressLint("ResourceAsColor")
    fun showItems(items: java.util.ArrayList<HumMoveLinkData>?) {
        // Rows are cleared first so calling this again rebuilds the list instead of adding
        // duplicate rows.
        mLlManage?.removeAllViews()
        items?.forEachIndexed { index, data ->
            if (index == 2) {
                FireUnmannedView(this@HumMoveLinkManageBlackActivity).apply {
                    layoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            topMargin = SizeUtils.dp2px(10f)
                        }

                    // mDevice!! throws here if no device was found for iotId.
                    setData(data, mDevice!!)
                    setListener(object : FireUnmannedView.OnClickListener {
                        override fun onChcek() {
                            // The check reads cached states, so an option just turned off counts
                            // as off only if its property has already been updated.
                            var visible = mListImpl?.any { it.state == 1 } ?: false
                            if (!visible) {// 选项关闭，总开关也随之被关闭
                                if (!isExceute) {
                                    HashMap<String, Any>().let {
                                        it[mSwitchKeyStr ?: ""] = 0
                                        mDevice?.setProperties(it) { success, error ->
                                            if (!success) {
                                                if (error is AError) {
                                                }
                                            }
                                        }
                                    }
                                }
                                // Set even when the request was skipped, and cleared only by
                                // updateSensi seeing the main switch on.
                                isExceute = true
                            }
                        }

                        override fun onToggle(isOpen: Boolean) {
                            HashMap<String, Any>().let {
                                val onOff = if (isOpen) 1 else 0
                                // This row always writes its fixed key and, when opened, also sets
                                // RadCloFireTime to 60, e.g. {RadCloFireSwitch: 1, RadCloFireTime:
                                // 60}.
                                it["RadCloFireSwitch"] = onOff
                                if (isOpen) {
                                    it["RadCloFireTime"] = 60
                                }
                                mDevice?.setProperties(it) { success, error ->
                                    if (!success) {
                                        // this@apply is the FireUnmannedView, so this redraws that
                                        // row's own switch rather than the activity's.
                                        MainTaskHandler.post { this@apply.refreshSwitchView() }
                                    }
                                    // turning an option on also turns the main switch on
                                    if ((success || error !is AError) && onOff == 1) {
                                        HashMap<String, Any>().let { mainParams ->
                                            mainParams[mSwitchKeyStr ?: ""] = 1
                                            mDevice?.setProperties(mainParams) { mainSuccess, mainError ->
                                                if (mainSuccess || mainError !is AError) {
                                                    MainTaskHandler.post {
                                                        // The switch is checked directly here; the main
                                                        // switch listener redraws the rest when the device
                                                        // reports the new state.
                                                        mTotalSwitchBtn?.isChecked =
                                                            true
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Sends only RadCloFireTime, leaving the switch state of this row
                        // unchanged.
                        override fun setTime(time: Int) {
                            HashMap<String, Any>().let {
                                it["RadCloFireTime"] = time
                                mDevice?.setProperties(it) { success, error ->
                                    if (!success) {
                                        if (error is AError) {
                                        }
                                    }
                                }
                            }
                        }

                    })
                    mLlManage?.addView(this)
                }

            } else {
                HumMoveLinkItemView(this@HumMoveLinkManageBlackActivity).apply {
                    layoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            topMargin = SizeUtils.dp2px(10f)
                        }

                    setData(data, mDevice!!)
                    setListener(object : HumMoveLinkItemView.onClickListener {
                        override fun onChcek() {
                            // Same rule as the FireUnmannedView row: when no option property is
                            // on, the main switch is sent off once until isExceute is cleared.
                            var visible = mListImpl?.any { it.state == 1 } ?: false
                            if (!visible) {// 选项关闭，总开关也随之被关闭
                                if (!isExceute) {
                                    HashMap<String, Any>().let {
                                        it[mSwitchKeyStr ?: ""] = 0
                                        mDevice?.setProperties(it) { success, error ->
                                            if (!success) {
                                                if (error is AError) {
                                                }
                                            }
                                        }
                                    }
                                }
                                isExceute = true
                            }
                        }

                        override fun onToggle(isOpen: Boolean) {
                            HashMap<String, Any>().let {
                                val onOff = if (isOpen) 1 else 0
                                // Generic rows write the switchKey taken from their own JSON item.
                                it[data.switchKey] = onOff
                                mDevice?.setProperties(it) { success, error ->
                                    if (!success) {
                                        // this@apply is the HumMoveLinkItemView, so only this row
                                        // redraws after a failed request.
                                        MainTaskHandler.post { this@apply.refreshSwitchView() }
                                    }
                                    // turning an option on also turns the main switch on
                                    if ((success || error !is AError) && onOff == 1) {
                                        HashMap<String, Any>().let { mainParams ->
                                            mainParams[mSwitchKeyStr ?: ""] = 1
                                            // Sent after the option request with only the main key
                                            // set to 1, e.g. {switchKey: 1}.
                                            mDevice?.setProperties(mainParams) { mainSuccess, mainError ->
                                                if (mainSuccess || mainError !is AError) {
                                                    MainTaskHandler.post {
                                                        mTotalSwitchBtn?.isChecked =
                                                            true
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    })
                    mLlManage?.addView(this)
                }
            }
        }
    }
}
