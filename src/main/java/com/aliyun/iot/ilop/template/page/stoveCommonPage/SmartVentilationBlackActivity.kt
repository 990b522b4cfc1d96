/*
 * Shows a dark-themed settings page for the smart ventilation feature of a device found by the
 * iotId extra, then sends the chosen mode and its time window or cycle to that device. initView
 * binds the views and click handlers, and initData then reads the JSON "params" extra to get
 * property keys, defaults and feature flags. showSmartVenMode renders from the device's current
 * property values through setMode. Tile taps and the switch call setMode with the defaults from
 * params. mSelectedMode and the two time views hold the pending choice until startVentilation
 * sends it and closes the page when the device reports success.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.alink.linksdk.tools.AError
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SmartVenModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SmartVenStatusEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange.OnConfigListener
import com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange.OnTimeListener
import com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange.SmartVentilationOtherView
import com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange.SmartVentilationTipsDialog
import com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange.SmartVentilationZGHQView
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.OnSelectSingleTimeBlackListener
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.SelectSingleTimeBlackDialog
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

/**
 * 智能换气-黑色
 */
@Route(path = "/iot/template/smartventilationconfig")
class SmartVentilationBlackActivity :
    BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * Container whose alpha and enabled state mark the settings as active or inactive; initView
     * sets its height to one third of the usable screen width.
     */
    private lateinit var mLlLayout: LinearLayout
    private lateinit var mTvDescription: TextView
    private lateinit var mTvStop: TextView
    private lateinit var mTvOutSide: TextView
    private lateinit var mSwitch: Switch
    /**
     * Local mirror of the switch. User actions flip it before any device reply, and
     * showSmartVenMode recomputes it from the device mode.
     */
    private var isChecked = false
    private var iotId: String? = null

    private lateinit var mClLayoutZGHQ: ConstraintLayout
    private lateinit var mClLayoutCQHQ: ConstraintLayout
    private lateinit var mClLayoutJYHQ: ConstraintLayout
    private lateinit var mIvZGHQ: View
    private lateinit var mIvCQHQ: View
    private lateinit var mIvJYHQ: View
    private lateinit var mLlStartVentilation: LinearLayout

    /**
     * Holds an empty string when no device is found, so reads after initData never hit an
     * uninitialised lateinit.
     */
    lateinit var mProductKey: String
    /**
     * These four are bound in initData from keys named in params, and they stay null when no
     * device is found or params is not a JSON object.
     */
    private var mVocAirQuaSwitchImpl: BaseProperty<SwitchEnum>? = null
    private var mSmartVenModeImpl: BaseProperty<SmartVenModeEnum>? = null
    private var mSmartVenValidTimeImpl: BaseProperty<Int>? = null
    private var mSmartVenStatusImpl: BaseProperty<SmartVenStatusEnum>? = null

    /**
     * Nullable because findViewById may not find the custom view. Every use goes through ?. so a
     * missing view only skips that step.
     */
    var mZGHQTimeView: SmartVentilationZGHQView? = null
    var mOtherTimeView: SmartVentilationOtherView? = null
    /**
     * Also decides which mode the switch turns on in doSwitch and whether the ZGHQ tile is shown
     * at all.
     */
    private var mIsZGHQSupport = false // 是否支持智感丨根换气 （判断時間顯示）

    private var mParams: String? = ""
    private var mDevice: CommonMarsDevice? = null
    private var mIsVocAirQuaSupport = true // 空气净化开关是否支持 True表示支持
    private var isShowRunning = false
    /**
     * Last mode passed to setMode; startVentilation sends it unchanged as SmartVenMode.
     */
    private var mSelectedMode = 0
    /**
     * Packed like the device value: start hour in the high byte, end hour in the low byte.
     */
    private var mSmartVenValidTimeDefault = 0
    /**
     * The CQ and JY defaults are stored unpacked, one field for the cycle and one for the run
     * time, and setMode passes them straight to the view.
     */
    private var mCQSmartVenCycleDefault = 0
    private var mCQSmartVenRunTimeDefault = 0
    private var mJYSmartVenCycleDefault = 0
    private var mJYSmartVenRunTimeDefault = 0

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * Turning off writes SmartVenMode OFF to the device at once. Turning on only changes the local
     * UI and chooses a default mode; nothing is sent until startVentilation.
     */
    fun doSwitch() {
        if (isChecked) {
            isChecked = false
            mSwitch.isChecked = false
            val params = HashMap<String, Any>()
            params["SmartVenMode"] = SmartVenModeEnum.STATUS_OFF.value
            // If mDevice is null, no request is sent, but the switch and isChecked have already
            // been flipped above.
            mDevice?.setProperties(
                params,
                IPanelCallback { success, response ->
                    if (!success && response is AError) {
                        ToastHelper.toast("操作发送失败")
                    } else {
                        // The else branch runs on success and also on a failure whose response is
                        // not an AError. Either way, the view update is posted through
                        // MainTaskHandler rather than made inside the callback.
                        MainTaskHandler.post(Runnable {
                            setMode(SmartVenModeEnum.STATUS_OFF.value, true)
                        })
                    }
                })
        } else {
            isChecked = true
            mSwitch.isChecked = true
            // Devices without ZGHQ support fall back to the CQ mode, because their ZGHQ tile is
            // hidden.
            if (mIsZGHQSupport) { //支持智感丨根换气
                setMode(SmartVenModeEnum.STATUS_SMART_VENTILATION.value, true)
            } else {
                setMode(SmartVenModeEnum.STATUS_FORMALDEHYDE_CLEANING_VENTILATION.value, true)
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_smart_ventilation_black
    }

    /**
     * initView must run first: initData and the setMode it reaches use lateinit views that
     * initView assigns.
     */
    override fun initContentView(content: View?) {
        super.initContentView(content)
        initView()
        initData()
    }

    fun initData() {
        val extras = intent.extras
        iotId = extras?.getString("iotId") ?: ""
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)

        mParams = extras?.getString("params") ?: ""
        mProductKey = mDevice?.getProductKey() ?: ""

        // The dialog listeners, the defaults and the first render are all set only when a device
        // is found for iotId and params is a JSON object. Otherwise the page keeps its layout defaults.
        mDevice?.let {
            val obj = JsonParser().parse(mParams).let { if (it.isJsonObject) it.asJsonObject else null } ?: return@let
            var smartVentilationKey = obj?.get("SmartVentilationKey")?.asString ?: ""
            var vocAirQuaSwitchKey = obj?.get("VocAirQuaSwitchKey")?.asString ?: ""
            var smartVenValidTimeKey = obj?.get("SmartVenValidTimeKey")?.asString ?: ""
            var smartVenStatusKey = obj?.get("SmartVenStatusKey")?.asString ?: ""
            if (obj?.has("isVocAirQuaSupport") == true) {
                mIsVocAirQuaSupport = obj?.get("isVocAirQuaSupport")?.asBoolean ?: false
            }

            // The listeners only open picker dialogs and write the picked value back into the time
            // view. They do not send anything; values reach the device only through
            // startVentilation.
            mZGHQTimeView?.setListener(object : OnTimeListener {
                override fun showStartTimeDialog() {
                    // The start list is 0–23. The preselected row is found by matching the view's
                    // current startTime, and an unmatched value falls back to row 0.
                    val dialog = SelectSingleTimeBlackDialog()
                    val dataList: ArrayList<String> = getStartTimeDataList()
                    dialog.showStartTimeDialog(this@SmartVentilationBlackActivity,
                        "起始时间",
                        "点",
                        getSelectTimePosition(dataList, mZGHQTimeView?.startTime ?: 0),
                        dataList,
                        "净化程序只会在您设定的时间段内运行",
                        object : OnSelectSingleTimeBlackListener {
                            override fun onSelectTime(selectedTime: Int, flag: Boolean) {
                                mZGHQTimeView?.startTime = selectedTime
                                dialog.dismiss()
                            }
                        })
                }

                override fun showEndTimeDialog() {
                    val dialog = SelectSingleTimeBlackDialog()
                    // The end list is rebuilt from the current startTime each time, so it always
                    // begins at the hour after the chosen start.
                    val dataList: ArrayList<String> = getEndTimeDataList()
                    dialog.showEndTimeDialog(
                        this@SmartVentilationBlackActivity,
                        "截止时间",
                        "点",
                        true,
                        mZGHQTimeView?.startTime ?: 0,
                        getSelectTimePosition(dataList, mZGHQTimeView?.endTime ?: 0),
                        dataList,
                        "",
                        object : OnSelectSingleTimeBlackListener {
                            override fun onSelectTime(selectedTime: Int, flag: Boolean) {
                                mZGHQTimeView?.endTime = selectedTime
                                dialog.dismiss()
                            }
                        })
                }
            })

            mOtherTimeView?.setListener(object : OnConfigListener {
                override fun showCyclePeriodDialog() {
                    val dialog = SelectSingleTimeBlackDialog()
                    val dataList: ArrayList<String> = getCyclePeriodDataList()
                    // Cycle choices are 2–24 hours. For example, a current cycle of 4 preselects
                    // index 2.
                    dialog.showCyclePeriodDialog(this@SmartVentilationBlackActivity,
                        "换气间隔",
                        "时",
                        getSelectTimePosition(dataList, mOtherTimeView?.getCyclePeriod() ?: 0),
                        dataList,
                        "两次净化程序的间隔时长",
                        object : OnSelectSingleTimeBlackListener {
                            override fun onSelectTime(selectedTime: Int, flag: Boolean) {
                                mOtherTimeView?.setCyclePeriod(selectedTime)
                                dialog.dismiss()
                            }
                        })
                }

                override fun showRunTimeDialog() {
                    val dialog = SelectSingleTimeBlackDialog()
                    val dataList: ArrayList<String> = getRunTimeDataList()
                    // Run time choices are 5–60 minutes in steps of 5. For example, a current run
                    // time of 30 preselects index 5.
                    dialog.showRunTimeDialog(this@SmartVentilationBlackActivity,
                        "单次运行",
                        "分",
                        getSelectTimePosition(dataList, mOtherTimeView?.getRunTime() ?: 0),
                        dataList,
                        "单次净化程序的运行时长",
                        object : OnSelectSingleTimeBlackListener {
                            override fun onSelectTime(selectedTime: Int, flag: Boolean) {
                                mOtherTimeView?.setRunTime(selectedTime)
                                dialog.dismiss()
                            }
                        })
                }
            })

            // A missing key falls back to 0. A value of 0 does not match any entry of the run-time
            // or cycle lists, so those pickers then open on row 0.
            mSmartVenValidTimeDefault = obj?.get("SmartVenValidTimeDefault")?.asInt ?: 0
            // 周期2-24小时
            mCQSmartVenCycleDefault = obj?.get("CQSmartVenCycleDefault")?.asInt ?: 0
            // 运行时长5-60分钟
            mCQSmartVenRunTimeDefault = obj?.get("CQSmartVenRunTimeDefault")?.asInt ?: 0
            // 周期2-24小时
            mJYSmartVenCycleDefault = obj?.get("JYSmartVenCycleDefault")?.asInt ?: 0
            // 运行时长5-60分钟
            mJYSmartVenRunTimeDefault = obj?.get("JYSmartVenRunTimeDefault")?.asInt ?: 0
            // Read after the listeners are set, so those listeners never depend on this flag.
            // setMode reads it later through showSmartVenMode.
            mIsZGHQSupport = obj?.get("isZGHQSupport")?.asBoolean ?: false
            if (mIsZGHQSupport) {
                mClLayoutZGHQ.visibility = View.VISIBLE
            } else {
                mClLayoutZGHQ.visibility = View.GONE
            }

            // The as? cast only checks that the object is a BaseProperty, because the type
            // argument is erased at runtime. A key that matches no property gives null, and
            // setMode then reads 0.
            mVocAirQuaSwitchImpl = mDevice?.getParamImpl(vocAirQuaSwitchKey) as? BaseProperty<SwitchEnum>
            mSmartVenValidTimeImpl = mDevice?.getParamImpl(smartVenValidTimeKey) as? BaseProperty<Int>
            mSmartVenStatusImpl = mDevice?.getParamImpl(smartVenStatusKey) as? BaseProperty<SmartVenStatusEnum>
            mSmartVenModeImpl = mDevice?.getParamImpl(smartVentilationKey) as? BaseProperty<SmartVenModeEnum>

            // Computed once per page open. Only the stop button clears it later; the device status
            // is not polled again here.
            isShowRunning = mSmartVenStatusImpl?.state?.value == 2
            // First render from live device values; setMode is called with isUseDefault false so
            // the stored window or cycle is shown.
            showSmartVenMode()
        }
    }

    fun initView() {
        // The default bar is hidden because this layout draws its own title area under a
        // transparent status bar.
        viewExtras.titleBar.hideDefaultTitleBar()

        val rlLayout: RelativeLayout = findViewById(R.id.rl_layout)
        val flTitle: FrameLayout = findViewById(R.id.layout_title)

        // The title height equals the status bar height plus 51dp, so the custom title clears the
        // status bar drawn over it.
        val statusH = ImmersionBar.getStatusBarHeight(this)
        flTitle.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            statusH + SizeUtils.dp2px(51f)
        )
        // titleBar(rlLayout) lets ImmersionBar pad the given view for the status bar, and the
        // navigation bar is hidden for a full-screen look.
        ImmersionBar.with(this)
            .transparentStatusBar()  //透明状态栏
            .transparentNavigationBar()  //透明导航栏
            .fullScreen(true)  //有导航栏的情况，增加这个属性，表示全面屏，default : false
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)     //隐藏虚拟导航栏
            .titleBar(rlLayout)
            .fitsSystemWindows(true)
            .init()


        val ivBack: AppCompatImageView = findViewById(R.id.iv_title_bar_arrow_back1)
        ivBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })

        mLlLayout = findViewById(R.id.cl_layout)
        mTvDescription = findViewById(R.id.tv_description)
        mTvStop = findViewById(R.id.tv_stop)
        mTvOutSide = findViewById(R.id.tv_outside_btn)
        mSwitch = findViewById(R.id.switch_btn)
        mClLayoutZGHQ = findViewById(R.id.cl_layout_zghq)
        mClLayoutCQHQ = findViewById(R.id.cl_layout_cqhq)
        mClLayoutJYHQ = findViewById(R.id.cl_layout_jyhq)
        mIvZGHQ = findViewById(R.id.iv_zghq)
        mIvCQHQ = findViewById(R.id.iv_cqhq)
        mIvJYHQ = findViewById(R.id.iv_jyhq)

        mZGHQTimeView = findViewById(R.id.zghq_view)
        mOtherTimeView = findViewById(R.id.other_view)
        mLlStartVentilation = findViewById(R.id.ll_start_ventilation)

        // Example: on a 1080 px wide screen where 66dp is 198 px, viewWidth is (1080 - 198) / 3 =
        // 294, and that becomes the container height.
        val viewWidth: Int = (PhoneUtils.displayWidth(this) - SizeUtils.dp2px(66f)) / 3
        mLlLayout.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewWidth)

        // Tapping any mode tile turns the switch on locally if it was off. It then renders that
        // mode with its params defaults rather than the device's stored values.
        mClLayoutZGHQ.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!isChecked) {
                    isChecked = true
                    mSwitch.isChecked = true
                }
                setMode(SmartVenModeEnum.STATUS_SMART_VENTILATION.value, true)
            }
        })

        mClLayoutCQHQ.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!isChecked) {
                    isChecked = true
                    mSwitch.isChecked = true
                }
                setMode(SmartVenModeEnum.STATUS_FORMALDEHYDE_CLEANING_VENTILATION.value, true)
            }
        })

        mClLayoutJYHQ.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!isChecked) {
                    isChecked = true
                    mSwitch.isChecked = true
                }
                setMode(SmartVenModeEnum.STATUS_MUTE_VENTILATION.value, true)
            }
        })

        mLlStartVentilation.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                startVentilation()
            }
        })

        // The switch handles clicks itself, and doSwitch sets isChecked on it explicitly, which
        // keeps it in line with the local flag.
        mSwitch.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                doSwitch()
            }
        })

        mTvStop.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Stopping sends HoodSpeed 0 and SysPower 1 together, then clears the running
                // overlay locally after a non-AError reply.
                val params = HashMap<String, Any>()
                params["HoodSpeed"] = 0
                params["SysPower"] = 1
                mDevice?.setProperties(params, IPanelCallback { success, response ->
                    if (!success && response is AError) {
                        ToastHelper.toast("操作发送失败")
                    } else {
                        MainTaskHandler.post(Runnable {
                            isShowRunning = false
                            showSmartVenMode()
                        })
                    }
                })
            }
        })

        // 灶具智能换气功能说明
        val ivTitleIcon = findViewById<View>(R.id.iv_title_icon)
        ivTitleIcon.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                SmartVentilationTipsDialog().showTips(this@SmartVentilationBlackActivity)
            }
        })
    }

    /**
     * Sets the selected tile, description and time views for one mode. With isUseDefault true it
     * shows the defaults from params; with false it shows the device's SmartVenValidTime. A value
     * that matches no branch changes only mSelectedMode.
     */
    fun setMode(selected: Int, isUseDefault: Boolean) {
        mSelectedMode = selected
        // The NULL and OFF modes render the same way: dimmed container, no tile selected, and no
        // time views or start button.
        if (selected == SmartVenModeEnum.STATUS_NULL.value || selected == SmartVenModeEnum.STATUS_OFF.value) { // 关闭
            mLlLayout.alpha = 0.4f
            mTvDescription.text = "开启后，烟机闲置时将按设定自动换气"
            mTvDescription.setTextColor(resources.getColor(R.color.color_A5A5A5))
            mClLayoutZGHQ.isSelected = false
            mClLayoutCQHQ.isSelected = false
            mClLayoutJYHQ.isSelected = false
            mIvZGHQ.isSelected = false
            mIvCQHQ.isSelected = false
            mIvJYHQ.isSelected = false
            mZGHQTimeView?.visibility = View.GONE
            mOtherTimeView?.visibility = View.GONE
            mLlStartVentilation.visibility = View.GONE
        } else if (selected == SmartVenModeEnum.STATUS_SMART_VENTILATION.value) { //智感丨根换气
            mLlLayout.alpha = 1.0f
            mTvDescription.text = "智感丨根据空气质量自动执行净化程序"
            mTvDescription.setTextColor(resources.getColor(R.color.color_4397FD))
            mOtherTimeView?.visibility = View.GONE
            mClLayoutZGHQ.isSelected = true
            mClLayoutCQHQ.isSelected = false
            mClLayoutJYHQ.isSelected = false
            mIvZGHQ.isSelected = true
            mIvCQHQ.isSelected = false
            mIvJYHQ.isSelected = false
            // When ZGHQ is not supported, the mode still renders but without a time window, and
            // startVentilation then sends a period of 0.
            if (mIsZGHQSupport) { // 支持换气时间配置
                mZGHQTimeView?.visibility = View.VISIBLE
                if (!isUseDefault) {
                    // The device value is one integer with two bytes. For example, 0x0816 (2070)
                    // unpacks to start hour 8 and end hour 22.
                    var periodTime = mSmartVenValidTimeImpl?.let { it.getState()?.toInt() } ?: 0
                    val startTime: Int = periodTime shr 8
                    val endTime: Int = periodTime and 0x00ff
                    mZGHQTimeView?.startTime = startTime
                    mZGHQTimeView?.endTime = endTime
                    // Called after both hours are set, so the view sees the full new window at
                    // once.
                    mZGHQTimeView?.checkIfModeChange()
                } else {
                    val startTime: Int = mSmartVenValidTimeDefault shr 8
                    val endTime: Int = mSmartVenValidTimeDefault and 0x00ff
                    mZGHQTimeView?.startTime = startTime
                    mZGHQTimeView?.endTime = endTime
                    mZGHQTimeView?.checkIfModeChange()
                }
            } else {
                mZGHQTimeView?.visibility = View.GONE
            }
            mLlStartVentilation.visibility = View.VISIBLE
        } else if (selected == SmartVenModeEnum.STATUS_FORMALDEHYDE_CLEANING_VENTILATION.value) { //除醛丨净化
            mLlLayout.alpha = 1.0f
            mTvDescription.text = "除醛丨较为强力的空气净化程序"
            mTvDescription.setTextColor(resources.getColor(R.color.color_4397FD))
            mZGHQTimeView?.visibility = View.GONE
            mOtherTimeView?.visibility = View.VISIBLE
            mClLayoutZGHQ.isSelected = false
            mClLayoutCQHQ.isSelected = true
            mClLayoutJYHQ.isSelected = false
            mIvZGHQ.isSelected = false
            mIvCQHQ.isSelected = true
            mIvJYHQ.isSelected = false
            if (!isUseDefault) {
                // Same packing as the ZGHQ window, but here the bytes are cycle hours and run
                // minutes. For example, 1054 gives cycle 1054 shr 8 = 4 and run time 1054 and 0xff
                // = 30.
                var periodTime = mSmartVenValidTimeImpl?.let { it.getState()?.toInt() } ?: 0
                // 周期2-24小时
                val cycle: Int = periodTime shr 8
                // 运行时长5-60分钟
                val runTime: Int = periodTime and 0x00ff
                mOtherTimeView?.setCyclePeriod(cycle)
                mOtherTimeView?.setRunTime(runTime)
            } else {
                mOtherTimeView?.setCyclePeriod(mCQSmartVenCycleDefault)
                mOtherTimeView?.setRunTime(mCQSmartVenRunTimeDefault)
            }
            mLlStartVentilation.visibility = View.VISIBLE
        } else if (selected == SmartVenModeEnum.STATUS_MUTE_VENTILATION.value) { // 静音丨换气
            mZGHQTimeView?.visibility = View.GONE
            mOtherTimeView?.visibility = View.VISIBLE
            mLlLayout.alpha = 1.0f
            mTvDescription.text = "静音丨无感静音的空气净化程序"
            mTvDescription.setTextColor(resources.getColor(R.color.color_4397FD))
            mClLayoutZGHQ.isSelected = false
            mClLayoutCQHQ.isSelected = false
            mClLayoutJYHQ.isSelected = true
            mIvZGHQ.isSelected = false
            mIvCQHQ.isSelected = false
            mIvJYHQ.isSelected = true
            if (!isUseDefault) {
                // This unpacks exactly as the CQ branch does. Only the text, the selected tile and
                // the fallback defaults differ.
                var periodTime = mSmartVenValidTimeImpl?.let { it.getState()?.toInt() } ?: 0

                // 周期2-24小时
                val cycle = periodTime shr 8
                // 运行时长5-60分钟
                val runTime: Int = periodTime and 0x00ff
                mOtherTimeView?.setCyclePeriod(cycle)
                mOtherTimeView?.setRunTime(runTime)
            } else {
                mOtherTimeView?.setCyclePeriod(mJYSmartVenCycleDefault)
                mOtherTimeView?.setRunTime(mJYSmartVenRunTimeDefault)
            }
            mLlStartVentilation.visibility = View.VISIBLE
        }
    }

    /**
     * Renders the device's current mode and then applies the running overlay on top. The order
     * matters: setMode sets visibilities and alpha that the overlay must override.
     */
    fun showSmartVenMode() {
        // With no mode property, 0 is passed to setMode and to the isChecked test below.
        val mode = mSmartVenModeImpl?.state?.value ?: 0
        setMode(mode, false)
        isChecked = mode != SmartVenModeEnum.STATUS_OFF.value && mode != SmartVenModeEnum.STATUS_NULL.value
        mSwitch.isChecked = isChecked
        // While running, the settings are locked: the switch is hidden, the container is dimmed
        // and disabled, and only the stop button is offered.
        if (isShowRunning) {
            mSwitch.visibility = View.INVISIBLE
            mLlLayout.alpha = 0.4f
            mLlLayout.isEnabled = false
            mTvOutSide.visibility = View.GONE
            mTvStop.visibility = View.VISIBLE
            mZGHQTimeView?.visibility = View.GONE
            mOtherTimeView?.visibility = View.GONE
        } else {
            mSwitch.visibility = View.VISIBLE
            mLlLayout.isEnabled = true
            mTvOutSide.visibility = View.VISIBLE
            mTvStop.visibility = View.GONE
        }
    }

    /**
     * Sends the pending mode and, for the three active modes, the packed period from the matching
     * time view. The page closes only when the device reports success.
     */
    fun startVentilation() {
        // 智能换气运行中，禁止设置智能换气
        if (mSmartVenStatusImpl?.state?.value == 2) {
            ToastHelper.toast("智能换气已运行，无法设置")
        } else {
            val params = HashMap<String, Any>()
            params["SmartVenMode"] = mSelectedMode
            // Only the listed product key also gets VocAirQuaSwitch set to ON in the same request.
            if (mDevice?.getProductKey() == DeviceInfoEnum.M80BC05.productKey) {
                params["VocAirQuaSwitch"] = SwitchEnum.ON.value
            }

            // For OFF or NULL, none of these branches match, so only SmartVenMode (plus the
            // product-specific switch) is sent.
            if (mSelectedMode == SmartVenModeEnum.STATUS_SMART_VENTILATION.value) { // 智能丨换气
                params["SmartVenValidTime"] = mZGHQTimeView?.getPeriodTime() ?: 0
            } else if (mSelectedMode == SmartVenModeEnum.STATUS_FORMALDEHYDE_CLEANING_VENTILATION.value) { // 除醛丨净化
                params["SmartVenValidTime"] = mOtherTimeView?.getPeriodTime() ?: 0
            } else if (mSelectedMode == SmartVenModeEnum.STATUS_MUTE_VENTILATION.value) { // 静音丨换气
                params["SmartVenValidTime"] = mOtherTimeView?.getPeriodTime() ?: 0
            }

            mDevice?.setProperties(params, object : IPanelCallback {
                override fun onComplete(success: Boolean, result: Any?) {
                    if (success) {
                        finish()
                    } else {
                        ToastHelper.toast("下发失败")
                    }
                }
            })
        }
    }

    /**
     * Returns the index of the entry equal to selectedValue, or 0 when nothing matches or the list
     * is empty. Every entry is a plain integer string, so toInt does not throw on the lists built
     * here.
     */
    fun getSelectTimePosition(dataList: ArrayList<String>, selectedValue: Int): Int {
        for (i in 0 until dataList.count()) {
            if (selectedValue == dataList[i].toInt()) {
                return i
            }
        }
        return 0
    }

    /**
     * Builds 12 entries: 5, 10, … 60.
     */
    fun getRunTimeDataList(): ArrayList<String> {
        val list = ArrayList<String>()
        var i = 5
        while (i <= 60) {
            list.add(i.toString())
            i += 5
        }
        return list
    }

    /**
     * Builds 23 entries: 2 through 24.
     */
    fun getCyclePeriodDataList(): ArrayList<String> {
        val list = ArrayList<String>()
        var i = 2
        while (i < 25) {
            list.add(i.toString())
            i += 1
        }
        return list
    }

    /**
     * Lists the hours after start up to 23, then wraps from 0 up to start - 1, so start itself is
     * never offered. For example, start 20 gives 21, 22, 23, 0 … 19. Any start from 0 to 23 yields
     * 23 entries.
     */
    fun getEndTimeDataList(): ArrayList<String> {
        val list = ArrayList<String>()
        val start = mZGHQTimeView?.startTime ?: 0
        var i = start + 1
        while (i < 24) {
            list.add(i.toString())
            i += 1
        }
        var j = 0
        while (j < start) {
            list.add(j.toString())
            j += 1
        }
        return list
    }

    /**
     * Builds 24 entries, 0 through 23, regardless of the current end hour.
     */
    fun getStartTimeDataList(): ArrayList<String> {
        val list = ArrayList<String>()
        for (i in 0 until 24) {
            list.add(i.toString())
        }
        return list
    }

    /**
     * Each PageManger begin/end pair brackets the matching super call, so the traced span covers
     * only the framework lifecycle work.
     */
    public override fun onCreate(bundle: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(bundle)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    public override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    /**
     * onRestart and onStop record only a LaunchManager trace, with no PageManger begin/end pair.
     */
    public override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    /**
     * The LaunchManager trace runs after the PageManger span ends, and unlike the other traces it
     * passes false.
     */
    public override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    public override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    public override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
