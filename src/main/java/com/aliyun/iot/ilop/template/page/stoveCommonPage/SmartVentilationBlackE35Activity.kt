/*
 * Lets the user view and change a range hood's smart ventilation settings and send them to the
 * device. The intent supplies an iotId and a JSON params string: the iotId resolves the device,
 * and params gives the property keys to bind, default timing values and a support flag.
 * initContentView runs initView first, which binds the views and click handlers, then initData,
 * which resolves the device, wires the picker dialogs, reads the defaults and property handles,
 * and renders the current device state. setMode draws the panel for one mode, taking its timings
 * either from device state or from the params defaults. showState then sets the switch and the
 * action buttons from isShowRunning. The fields isChecked, mSelectedMode and isShowRunning carry
 * state between the click handlers, the device callbacks and these two render methods.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.ailabs.tg.thread.MainTaskHandler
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
import com.aliyun.iot.ilop.device.properties.integratedstove.SmartVenWeekDaysImpl
import com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange.DailyEntity
import com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange.DailySelectDialog
import com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange.E35SmartVentilationTipsDialog
import com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange.OnConfigListener
import com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange.SmartVentilationDailyView
import com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange.SmartVentilationOtherView
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.OnSelectSingleTimeBlackListener
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.SelectSingleTimeBlackDialog
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.NavigationBarUtil
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.google.gson.JsonParser
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

class SmartVentilationBlackE35Activity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * Resolved from the intent's iotId in initData. While it is null, every setProperties call
     * below is skipped by the safe call.
     */
    private var mDevice: CommonMarsDevice? = null
    /**
     * The five property handles come from getParamImpl with keys named in params. The as? casts
     * leave a handle null when the lookup fails or the object has another class, and readers then
     * fall back to 0.
     */
    private var mSmartVenModeImpl: BaseProperty<SmartVenModeEnum>? = null
    private var mVocAirQuaSwitchImpl: BaseProperty<SwitchEnum>? = null
    private var mSmartVenValidTimeImpl: BaseProperty<Int>? = null
    private var mSmartVenStatusImpl: BaseProperty<SmartVenStatusEnum>? = null
    private var mSmartVenWeekDaysImpl: SmartVenWeekDaysImpl? = null

    /**
     * Raw JSON text taken from the intent's "params" extra, or an empty string when the extra is
     * absent.
     */
    private var mParams: String? = null
    private var iotId: String? = null

    private lateinit var mLlLayout: LinearLayout
    private lateinit var mClLayoutCQHQ: ConstraintLayout
    private lateinit var mClLayoutRCHQ: ConstraintLayout
    private lateinit var mIvCQHQ: View
    private lateinit var mIvRCHQ: View
    /**
     * Mirrors the switch. Tapping either mode card sets it true, doSwitch flips it, and showState
     * recomputes it from the mode being shown.
     */
    private var isChecked: Boolean = false
    private lateinit var mSwitch: Switch
    private lateinit var mTvDescription: TextView
    private lateinit var mTvStop: TextView
    private lateinit var mTvOutSide: TextView
    var mRCHQTimeView: SmartVentilationDailyView? = null
    var mOtherTimeView: SmartVentilationOtherView? = null


    private lateinit var mTvSave: TextView
    private lateinit var mLlStartVentilation: LinearLayout

    /**
     * Last mode passed to setMode. startVentilation sends this value as SmartVenMode.
     */
    private var mSelectedMode = 0
    lateinit var mProductKey: String
    /**
     * True when the status property's value is 2 at load time. Only a successful stop request
     * clears it. showState uses it to choose between the running layout and the editable layout.
     */
    private var isShowRunning = false
    /**
     * Stays true unless params contains isVocAirQuaSupport, in which case that value replaces it.
     */
    private var mIsVocAirQuaSupport = true

    /**
     * Timing defaults read from params in initData, each 0 when its key is missing. setMode uses
     * them when isUserDefault is true.
     */
    private var mSmartVenValidTimeDefault = 0
    private var mCQSmartVenCycleDefault = 0
    private var mCQSmartVenRunTimeDefault = 0
    /**
     * A weekday bitmask in the same format as weekInt, for example 31 = Monday to Friday.
     */
    private var mRCSmartWeeksDefault = 0
    /**
     * Filled from the RCSmartVenStartTimeDefault key and passed to setDefault as the start-hour
     * argument.
     */
    private var mRCSmartRunTimeBJDefault = 0
    private var mRCSmartVenRunTimeDefault = 0
    /**
     * Weekday entries in display order. The value field 1..7 is the day number that
     * transWeeksToInt turns into bit value-1, and showValue is the short label that
     * transWeeksToString appends.
     */
    val dailys = arrayListOf(
        DailyEntity("周一", "一", 1),
        DailyEntity("周二", "二", 2),
        DailyEntity("周三", "三", 3),
        DailyEntity("周四", "四", 4),
        DailyEntity("周五", "五", 5),
        DailyEntity("周六", "六", 6),
        DailyEntity("周日", "日", 7)
    )

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_smart_ventilation_black_e35
    }


    /**
     * initView must run before initData. initData sets listeners on views that initView looks up,
     * and its final render writes to lateinit views, which would throw if they were still
     * unassigned.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        initView()
        initData()
    }

    fun initData() {
        // The elvis operator guarantees a non-null string, so the !! on the next line cannot
        // throw.
        iotId = intent.extras?.getString("iotId") ?: ""
        mDevice =
            MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        mParams = intent.extras?.getString("params") ?: ""
        mProductKey = mDevice?.productKey ?: ""
        // Without a device or without params (a JSON object) the page keeps its layout defaults: no
        // dialogs are wired and no state is shown.
        if (mDevice == null) {
            return
        } else {
            // Any parse result that is not a JSON object ends initData here, before listeners,
            // defaults or property handles are set.
            val params = JsonParser().parse(mParams).let { if (it.isJsonObject) it.asJsonObject else null } ?: return
            // Each key names the device property behind one handle. A missing key becomes an empty
            // string, which is then passed to getParamImpl as is.
            val smartVentilationKey = params.get("SmartVentilationKey")?.asString ?: ""
            val vocAirQuaSwitchKey = params.get("VocAirQuaSwitchKey")?.asString ?: ""
            val smartVenValidTimeKey = params.get("SmartVenValidTimeKey")?.asString ?: ""
            val smartVenStatusKey = params.get("SmartVenStatusKey")?.asString ?: ""
            val smartVenWeekDaysKey = params.get("SmartVenWeekDaysKey")?.asString ?: ""
            if (params.has("isVocAirQuaSupport")) {
                mIsVocAirQuaSupport = params.get("isVocAirQuaSupport")?.asBoolean ?: false
            }

            // Wires the three pickers of the daily ventilation panel: weekdays, start hour and run
            // minutes. Each picker writes its result back into mRCHQTimeView only; nothing is sent
            // until Save is tapped.
            mRCHQTimeView?.setListener(object : SmartVentilationDailyView.OnConfigListener {
                override fun showCyclePeriodDialog() {
                    val dailySelectDialog = DailySelectDialog()
                    val currentSelectList = mRCHQTimeView?.getWeeks() ?: arrayListOf()
                    dailySelectDialog.showSelect(
                        this@SmartVentilationBlackE35Activity,
                        dailys,
                        currentSelectList,
                        object : DailySelectDialog.OnSelectItemBlackListener {
                            override fun onSelectTime(selectList: ArrayList<Int>) {
                                // Worked example: picking days [1, 3, 5] gives weekInt 1|4|16 =
                                // 21, and transWeeksToString(21) gives "周一/三/五".
                                val weekInt =
                                    this@SmartVentilationBlackE35Activity.transWeeksToInt(
                                        selectList
                                    )
                                val string =
                                    this@SmartVentilationBlackE35Activity.transWeeksToString(
                                        weekInt
                                    )

                                mRCHQTimeView?.setWeeks(selectList, string)
                                // Stored on the view so that openDailyVentilation can send the
                                // same bitmask.
                                mRCHQTimeView?.weekInt = weekInt

                                dailySelectDialog.dismiss()
                            }
                        })
                }

                override fun showStartTimeDialog() {
                    val selectSingleTimeDialog = SelectSingleTimeBlackDialog()
                    // The start-hour list holds "0" to "23", so an hour maps to the same index;
                    // for example, 8 maps to index 8. The picker opens on hour 8 when the view is
                    // null.
                    val startTimeList = getDailyStartTimeDataList()
                    selectSingleTimeDialog.showCyclePeriodDialog(
                        this@SmartVentilationBlackE35Activity,
                        "开始时间",
                        "点",
                        getSelectTimePosition(
                            startTimeList,
                            mRCHQTimeView?.getStartTime() ?: 8
                        ),
                        startTimeList,
                        "开始执行换气程序的时间",
                        object :
                            OnSelectSingleTimeBlackListener {
                            override fun onSelectTime(selectedTime: Int, isEnd: Boolean) {
                                mRCHQTimeView?.setStartTime(selectedTime)
                                selectSingleTimeDialog.dismiss()
                            }
                        })
                }

                override fun showRunTimeDialog() {
                    val selectSingleTimeDialog = SelectSingleTimeBlackDialog()
                    // The picker opens on the current run time. A value outside the 5..60 list,
                    // such as 0, maps to index 0, which is 5 minutes.
                    val runTimeList = getRunTimeDataList()
                    selectSingleTimeDialog.showCyclePeriodDialog(
                        this@SmartVentilationBlackE35Activity,
                        "单次运行",
                        "分",
                        getSelectTimePosition(runTimeList, mRCHQTimeView?.getRunTime() ?: 0),
                        runTimeList,
                        "单次净化程序的运行时长",
                        object :
                            OnSelectSingleTimeBlackListener {
                            override fun onSelectTime(selectedTime: Int, isEnd: Boolean) {
                                mRCHQTimeView?.setRunTime(selectedTime)
                                selectSingleTimeDialog.dismiss()
                            }
                        })
                }
            })

            // Wires the two pickers of the formaldehyde panel: the interval in hours and the run
            // time in minutes. Choices are written into mOtherTimeView and sent only when
            // startVentilation runs.
            mOtherTimeView?.setListener(object : OnConfigListener {
                override fun showCyclePeriodDialog() {
                    val selectSingleTimeDialog = SelectSingleTimeBlackDialog()
                    val cyclePeriodList = getCyclePeriodDataList()
                    selectSingleTimeDialog.showCyclePeriodDialog(
                        this@SmartVentilationBlackE35Activity,
                        "换气间隔",
                        "时",
                        getSelectTimePosition(cyclePeriodList, mOtherTimeView?.getCyclePeriod() ?: 0),
                        cyclePeriodList,
                        "两次净化程序的间隔时长",
                        object :
                            OnSelectSingleTimeBlackListener {
                            override fun onSelectTime(selectedTime: Int, isEnd: Boolean) {
                                mOtherTimeView?.setCyclePeriod(selectedTime)
                                selectSingleTimeDialog.dismiss()
                            }
                        })
                }


                override fun showRunTimeDialog() {
                    val selectSingleTimeDialog = SelectSingleTimeBlackDialog()
                    val runTimeList = getRunTimeDataList()
                    selectSingleTimeDialog.showRunTimeDialog(
                        this@SmartVentilationBlackE35Activity,
                        "单次运行",
                        "分",
                        getSelectTimePosition(runTimeList, mOtherTimeView?.getRunTime() ?: 0),
                        runTimeList,
                        "单次净化程序的运行时长",
                        object :
                            OnSelectSingleTimeBlackListener {
                            override fun onSelectTime(selectedTime: Int, isEnd: Boolean) {
                                mOtherTimeView?.setRunTime(selectedTime)
                                selectSingleTimeDialog.dismiss()
                            }
                        })
                }
            })

            // Read after the listeners are set but before the first render, so setMode with
            // isUserDefault true always sees these values.
            mSmartVenValidTimeDefault = params.get("SmartVenValidTimeDefault")?.asInt ?: 0
            mCQSmartVenCycleDefault = params.get("CQSmartVenCycleDefault")?.asInt ?: 0
            mCQSmartVenRunTimeDefault = params.get("CQSmartVenRunTimeDefault")?.asInt ?: 0
            mRCSmartWeeksDefault = params.get("RCSmartVenWeekDaysDefault")?.asInt ?: 0
            mRCSmartRunTimeBJDefault = params.get("RCSmartVenStartTimeDefault")?.asInt ?: 0
            mRCSmartVenRunTimeDefault = params.get("RCSmartVenRunTimeDefault")?.asInt ?: 0

            // Type erasure means the casts below check only the outer class (BaseProperty or
            // SmartVenWeekDaysImpl), not the type argument.
            mVocAirQuaSwitchImpl =
                mDevice?.getParamImpl(vocAirQuaSwitchKey) as? BaseProperty<SwitchEnum>
            mSmartVenWeekDaysImpl =
                mDevice?.getParamImpl(smartVenWeekDaysKey) as? SmartVenWeekDaysImpl
            mSmartVenValidTimeImpl =
                mDevice?.getParamImpl(smartVenValidTimeKey) as? BaseProperty<Int>
            mSmartVenStatusImpl =
                mDevice?.getParamImpl(smartVenStatusKey) as? BaseProperty<SmartVenStatusEnum>
            mSmartVenModeImpl =
                mDevice?.getParamImpl(smartVentilationKey) as? BaseProperty<SmartVenModeEnum>

            // Evaluated once per load. Status 2 is the same value that startVentilation treats as
            // already running.
            isShowRunning =
                (mSmartVenStatusImpl?.getState() as SmartVenStatusEnum?)?.value == 2
            // First render, drawn from the device's cached property states (isUserDefault false).
            showSmartVenMode()

        }
    }

    /**
     * Hours 0 to 23 as strings, 24 entries, used by the daily start-time picker.
     */
    fun getDailyStartTimeDataList(): ArrayList<String> {
        val dataList = ArrayList<String>()
        for (i in 0..23) {
            dataList.add("$i")
        }
        return dataList
    }

    /**
     * Returns the same 24 hour strings, 0 to 23.
     */
    fun getStartTimeDataList(): ArrayList<String> {
        val dataList = ArrayList<String>()
        for (i in 0..23) {
            dataList.add("$i")
        }
        return dataList
    }

    /**
     * Returns every hour after the daily start hour, wrapping past midnight and leaving out the
     * start hour itself. For start 22 the list is 23, 0, 1, …, 21 (23 entries). For start 0 it is
     * 1..23, for start 23 it is 0..22, and a null view counts as start 0.
     */
    fun getEndTimeDataList(): ArrayList<String> {
        val dataList = ArrayList<String>()
        val startTimePosition = mRCHQTimeView?.getStartTime() ?: 0
        if (startTimePosition < 23) {
            for (i in startTimePosition + 1..23) {
                dataList.add("$i")
            }
        }
        if (startTimePosition > 0) {
            for (i in 0..startTimePosition - 1) {
                dataList.add("$i")
            }
        }
        return dataList
    }

    /**
     * Run-time choices 5, 10, …, 60 minutes: 12 entries in steps of 5.
     */
    fun getRunTimeDataList(): ArrayList<String> {
        val dataList = ArrayList<String>()
        for (i in 5..60 step 5) {
            dataList.add("$i")
        }
        return dataList
    }

    /**
     * Interval choices of 2 to 24 hours, 23 entries, so hour h sits at index h-2; for example, 6
     * is at index 4.
     */
    fun getCyclePeriodDataList(): ArrayList<String> {
        val dataList = ArrayList<String>()
        for (i in 2..24) {
            dataList.add("$i")
        }
        return dataList
    }

    /**
     * Linear scan that returns the index of the first entry equal to selectTime, or 0 when none
     * matches, so the picker then opens on its first choice. Each entry is parsed with toInt, so
     * the list must hold only integers.
     */
    fun getSelectTimePosition(dataList: ArrayList<String>, selectTime: Int): Int {
        dataList.forEachIndexed { index, s ->
            if (selectTime == s.toInt()) {
                return index
            }
        }
        return 0
    }


    /**
     * Replaces the default title bar with the layout's own bar under a transparent, full-screen
     * immersion setup, then binds the views and attaches the click handlers. Every handler uses
     * OnMultiClickListener.
     */
    fun initView() {
        viewExtras.titleBar.hideDefaultTitleBar()
        val titleLayout: RelativeLayout = findViewById(R.id.rl_layout)
        val titleBar: FrameLayout = findViewById(R.id.layout_title)
        val statusHeight = ImmersionBar.getStatusBarHeight(this)
        // The title bar is made as tall as the status bar plus 51dp, so its content sits below the
        // transparent status bar.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, statusHeight + SizeUtils.dp2px(51f)
        )

        titleBar.layoutParams = params

        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBar(titleLayout)
            .fitsSystemWindows(true)
            .init()
        val backView: AppCompatImageView = findViewById(R.id.iv_title_bar_arrow_back1)
        backView.setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })
        mLlLayout = findViewById(R.id.cl_layout)
        mTvDescription = findViewById(R.id.tv_description)
        mTvStop = findViewById(R.id.tv_stop)
        mTvOutSide = findViewById(R.id.tv_outside_btn)
        mTvSave = findViewById(R.id.tv_save)
        mSwitch = findViewById(R.id.switch_btn)
        mClLayoutCQHQ = findViewById(R.id.cl_layout_cqhq)
        mClLayoutRCHQ = findViewById(R.id.cl_layout_rchq)
        mIvCQHQ = findViewById(R.id.iv_cqhq)
        mIvRCHQ = findViewById(R.id.iv_rchq)
        mRCHQTimeView = findViewById(R.id.rchq_view)
        mOtherTimeView = findViewById(R.id.other_view)
        mLlStartVentilation = findViewById(R.id.ll_start_ventilation)
        // The mode-card row height equals one third of the screen width minus 66dp. Example:
        // 1080px wide at density 3 gives (1080 - 198) / 3 = 294px.
        val itemWidth = (PhoneUtils.displayWidth(this) - SizeUtils.dp2px(66f)) / 3
        mLlLayout.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth)
        // Tapping a card switches the page on locally and renders that mode with the params
        // defaults (isUserDefault true). Nothing is sent to the device until Save or the start
        // button is tapped.
        mClLayoutCQHQ.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!this@SmartVentilationBlackE35Activity.isChecked) {
                    this@SmartVentilationBlackE35Activity.isChecked = true
                    mSwitch.setChecked(this@SmartVentilationBlackE35Activity.isChecked)
                }

                setMode(SmartVenModeEnum.STATUS_FORMALDEHYDE_CLEANING_VENTILATION.value, true)
                showState(SmartVenModeEnum.STATUS_FORMALDEHYDE_CLEANING_VENTILATION.value)
            }
        })
        mClLayoutRCHQ.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!this@SmartVentilationBlackE35Activity.isChecked) {
                    this@SmartVentilationBlackE35Activity.isChecked = true
                    mSwitch.setChecked(this@SmartVentilationBlackE35Activity.isChecked)
                }
                setMode(SmartVenModeEnum.STATUS_DAILY_VENTILATION.value, true)
                showState(SmartVenModeEnum.STATUS_DAILY_VENTILATION.value)
            }
        })
        // Sends the formaldehyde mode with its interval and run settings via startVentilation.
        mTvOutSide.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                startVentilation()
            }
        })
        mSwitch.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                doSwitch()
            }
        })

        // Stop request: sets HoodSpeed 0 and SysPower 1. The result is rendered only in the
        // callback, posted to the main thread because the view changes happen there.
        mTvStop.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                val params: HashMap<String, Any> = HashMap()
                params["HoodSpeed"] = 0
                params["SysPower"] = 1
                mDevice?.setProperties(
                    params
                ) { success, error ->
                    if (!success && error is AError) {
                        ToastHelper.toast("操作发送失败")
                    } else {
                        // Re-renders from the cached property states, now with the editable layout
                        // because isShowRunning is false.
                        MainTaskHandler.post {
                            isShowRunning = false
                            showSmartVenMode()
                        }
                    }
                }
            }
        })
        // Save sends the daily ventilation settings.
        mTvSave.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                openDailyVentilation()
            }
        })

        findViewById<View>(R.id.iv_title_icon).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val dialog = E35SmartVentilationTipsDialog()
                dialog.showTips(this@SmartVentilationBlackE35Activity)
            }
        })

    }

    /**
     * Turning off is sent to the device at once, and the off layout is drawn only after the
     * callback. Turning on is local only: it selects the formaldehyde mode with the params
     * defaults, and nothing is sent until startVentilation runs.
     */
    fun doSwitch() {
        if (isChecked) {
            isChecked = false
            // The switch shows unchecked before the device answers. When the send fails with an
            // AError, only a toast is shown and the switch stays unchecked.
            mSwitch.setChecked(isChecked)
            val mode = SmartVenModeEnum.STATUS_OFF.value
            val params: HashMap<String, Any> = HashMap()
            params["SmartVenMode"] = mode
            mDevice?.setProperties(
                params
            ) { success, error ->
                if (!success && error is AError) {
                    ToastHelper.toast("操作发送失败")
                } else {
                    MainTaskHandler.post {
                        setMode(SmartVenModeEnum.STATUS_OFF.value, true)
                        showState(SmartVenModeEnum.STATUS_OFF.value)
                    }
                }
            }
        } else {
            isChecked = true
            mSwitch.setChecked(isChecked)
            setMode(SmartVenModeEnum.STATUS_FORMALDEHYDE_CLEANING_VENTILATION.value, true)
            showState(SmartVenModeEnum.STATUS_FORMALDEHYDE_CLEANING_VENTILATION.value)
        }
    }

    /**
     * Sends daily mode, the view's periodTime as SmartVenValidTime and the weekday bitmask in one
     * request. Both values are 0 when the view is null. On success it shows a toast and closes the
     * page.
     */
    private fun openDailyVentilation() {
        val weeks: Int = mRCHQTimeView?.weekInt ?: 0
        val periodTime: Int = mRCHQTimeView?.periodTime ?: 0

        val params: HashMap<String, Any> = HashMap()
        params["SmartVenMode"] = SmartVenModeEnum.STATUS_DAILY_VENTILATION.value
        params["SmartVenValidTime"] = periodTime
        params["SmartVenWeekDays"] = weeks
        mDevice?.setProperties(
            params
        ) { success, error ->
            if (!success && error is AError) {
                ToastHelper.toast("操作发送失败")
            } else {
                ToastHelper.toast("保存成功")
                finish()
                MainTaskHandler.post {
                    setMode(SmartVenModeEnum.STATUS_DAILY_VENTILATION.value, true)
                    showState(SmartVenModeEnum.STATUS_DAILY_VENTILATION.value)
                }
            }
        }
    }

    /**
     * Sets isChecked true for every mode except OFF and NULL. When isShowRunning is true, the
     * cards are dimmed and disabled, both time panels and buttons are hidden, and only the stop
     * button is shown, with special text in daily mode. Otherwise daily mode shows Save and
     * formaldehyde mode shows the start button; other modes leave those two buttons as they were.
     * Card alpha in the editable case comes from setMode, which every caller runs first.
     */
    private fun showState(smartVenModeEnum: Int) {
        isChecked =
            smartVenModeEnum != SmartVenModeEnum.STATUS_OFF.value && smartVenModeEnum != SmartVenModeEnum.STATUS_NULL.value
        mSwitch.setChecked(isChecked)
        //1.如果在运行则需要显示“停止”按钮跳过本次换气
        if (isShowRunning == true) {

            mSwitch.visibility = View.INVISIBLE
            mLlLayout.setAlpha(0.4F)
            mLlLayout.setEnabled(false)
            mTvOutSide.visibility = View.GONE
            mTvSave.visibility = View.GONE
            mTvStop.visibility = View.VISIBLE
            mRCHQTimeView?.visibility = View.GONE
            mOtherTimeView?.visibility = View.GONE
            if (smartVenModeEnum == SmartVenModeEnum.STATUS_DAILY_VENTILATION.value) {
                mTvStop.setText("跳过本次换气")
            }
        } else {
            mSwitch.visibility = View.VISIBLE
            mLlLayout.setEnabled(true)
            mTvStop.visibility = View.GONE
            if (smartVenModeEnum == SmartVenModeEnum.STATUS_DAILY_VENTILATION.value) {
                mTvOutSide.visibility = View.GONE
                mTvSave.visibility = View.VISIBLE
            } else if (smartVenModeEnum == SmartVenModeEnum.STATUS_FORMALDEHYDE_CLEANING_VENTILATION.value) {
                mTvOutSide.visibility = View.VISIBLE
                mTvSave.visibility = View.GONE
            }
        }
    }

    /**
     * Bit i of weekInt becomes day i+1, and only bits 0 to 6 are read. Example: 21 (bits 0, 2, 4)
     * gives [1, 3, 5], 127 gives all seven days, and 0 gives an empty list.
     */
    private fun transIntToWeeks(weekInt: Int): ArrayList<Int> {
        var array: ArrayList<Int> = ArrayList()
        for (i in 0..6) {

            if ((weekInt and (1 shl i)) != 0) {
                array.add(i + 1)
            }
        }
        return array
    }

    /**
     * Inverse of transIntToWeeks: day d sets bit d-1. Duplicate days set the same bit again, and
     * an empty list gives 0. Example: [1, 7] gives 1|64 = 65.
     */
    fun transWeeksToInt(array: List<Int>): Int {
        var weekInt: Int = 0
        for (i: Int in array) {
            weekInt = weekInt or (1 shl (i - 1))
        }
        return weekInt
    }

    /**
     * Seven days give "每天". Otherwise the result is "周" followed by each selected day's label in
     * Monday-to-Sunday order, with "/" between labels but not after the last one. Example: 65
     * gives "周一/日", and 0 gives just "周".
     */
    fun transWeeksToString(weekInt: Int): String {
        var array = transIntToWeeks(weekInt)
        var str = "周"
        if (array.size == 7) {
            str = "每天"
        } else {
            dailys.forEachIndexed { index, dailyEntity ->
                if (array.contains(dailyEntity.value)) {
                    str += dailyEntity.showValue
                    if (dailyEntity.value < array.last()) {
                        str += "/"
                    }
                }
            }
        }
        return str
    }

    /**
     * Each lifecycle override sends trace events around the super call. The begin and end markers
     * bracket the framework's work for that stage.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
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


    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        // Hides the navigation bar on every resume, so it stays hidden after the page comes back
        // to the foreground.
        NavigationBarUtil.hideNavigationBar(window)
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    /**
     * Records the mode and draws its panel. isUserDefault true fills the timings from the params
     * defaults; false decodes them from the device's current properties. Mode values other than
     * NULL, OFF, formaldehyde and daily update only mSelectedMode.
     */
    fun setMode(selectedMode: Int, isUserDefault: Boolean) {
        this.mSelectedMode = selectedMode
        if (selectedMode == SmartVenModeEnum.STATUS_NULL.value || selectedMode == SmartVenModeEnum.STATUS_OFF.value) {
            mLlLayout.setAlpha(0.4F)
            mTvDescription.setText("开启后，烟机闲置时将按设定自动换气")
            mTvDescription.setTextColor(resources.getColor(R.color.color_A5A5A5))
            mClLayoutCQHQ.setSelected(false)
            mClLayoutRCHQ.setSelected(false)
            mIvCQHQ.setSelected(false)
            mIvRCHQ.setSelected(false)
            mRCHQTimeView?.visibility = View.GONE
            mOtherTimeView?.visibility = View.GONE
            mLlStartVentilation.visibility = View.GONE
        } else if (selectedMode == SmartVenModeEnum.STATUS_FORMALDEHYDE_CLEANING_VENTILATION.value) {
            mLlLayout.setAlpha(1F)
            mTvDescription.setText("除醛丨较为强力的空气净化程序")
            mTvDescription.setTextColor(resources.getColor(R.color.color_4397FD))
            mRCHQTimeView?.visibility = View.GONE
            mOtherTimeView?.visibility = View.VISIBLE
            mClLayoutCQHQ.setSelected(true)
            mClLayoutRCHQ.setSelected(false)
            mIvCQHQ.setSelected(true)
            mIvRCHQ.setSelected(false)
            if (!isUserDefault) {
                val state = mSmartVenValidTimeImpl?.getState() ?: 0
                // SmartVenValidTime holds the interval hours above bit 8 and the run minutes in
                // the low 8 bits. Example: 0x060F = 1551 gives an interval of 6 and a run of 15.
                val cycle = state.toInt() shr 8
                val run = state.toInt() and 255
                mOtherTimeView?.setCyclePeriod(cycle)
                mOtherTimeView?.setRunTime(run)
            } else {
                mOtherTimeView?.setCyclePeriod(mCQSmartVenCycleDefault)
                mOtherTimeView?.setRunTime(mCQSmartVenRunTimeDefault)
            }
            mLlStartVentilation.visibility = View.VISIBLE
        } else if (selectedMode == SmartVenModeEnum.STATUS_DAILY_VENTILATION.value) {
            mRCHQTimeView?.visibility = View.VISIBLE
            mOtherTimeView?.visibility = View.GONE
            mLlLayout.setAlpha(1F)
            mTvDescription.setText("日常丨无感静音的空气净化程序")
            mTvDescription.setTextColor(resources.getColor(R.color.color_4397FD))
            mClLayoutCQHQ.setSelected(false)
            mClLayoutRCHQ.setSelected(true)
            mIvCQHQ.setSelected(false)
            mIvRCHQ.setSelected(true)
            if (!isUserDefault) {
                val state = mSmartVenValidTimeImpl?.getState() ?: 0
                // In daily mode the same property holds the start hour above bit 8 and the run
                // minutes below it. Example: 0x0814 = 2068 gives start 8 and run 20.
                val startTime = state.toInt() shr 8
                val runTime = state.toInt() and 255
                // The weekday property is the bitmask that transIntToWeeks and transWeeksToString
                // decode. It is 0, meaning no days, when the handle is missing.
                val weekInt = mSmartVenWeekDaysImpl?.getState() ?: 0
                mRCHQTimeView?.setStartTime(startTime)
                mRCHQTimeView?.setRunTime(runTime)
                mRCHQTimeView?.setWeeks(transIntToWeeks(weekInt), transWeeksToString(weekInt))
                mRCHQTimeView?.weekInt = weekInt
            } else {
                // Arguments in order: run minutes, start hour, weekday bitmask, then that bitmask
                // decoded as a day list and as a label.
                mRCHQTimeView?.setDefault(
                    mRCSmartVenRunTimeDefault,
                    mRCSmartRunTimeBJDefault,
                    mRCSmartWeeksDefault,
                    transIntToWeeks(mRCSmartWeeksDefault),
                    transWeeksToString(mRCSmartWeeksDefault)
                )
            }
            mLlStartVentilation.visibility = View.VISIBLE
        }
    }


    /**
     * Status OFF overrides the stored mode, so the page shows off even when a mode is set.
     * Otherwise the device's mode is rendered. A missing handle counts as 0 for both mode and
     * status.
     */
    fun showSmartVenMode() {
        val mode = (mSmartVenModeImpl?.getState() as SmartVenModeEnum?)?.value ?: 0
        val state = (mSmartVenStatusImpl?.getState() as SmartVenStatusEnum?)?.value ?: 0
        if (state == SmartVenStatusEnum.STATUS_OFF.value) {
            setMode(SmartVenModeEnum.STATUS_OFF.value, false)
            showState(SmartVenModeEnum.STATUS_OFF.value)
        } else {
            setMode(mode, false)
            showState(mode)
        }
    }


    /**
     * Refuses to send while status is 2. Otherwise it sends mSelectedMode, plus VocAirQuaSwitch ON
     * for the M80BC05 product. Formaldehyde mode also sends the panel's period time as
     * SmartVenValidTime. The page closes only when the device reports success.
     */
    fun startVentilation() {
        // Reads the current cached status rather than isShowRunning, so a status change after load
        // is taken into account here.
        val state = (mSmartVenStatusImpl?.getState() as SmartVenStatusEnum?)?.value ?: 0
        if (state == 2) {
            ToastHelper.toast("智能换气已运行，无法设置")
        } else {
            val params: HashMap<String, Any> = HashMap()
            params["SmartVenMode"] = mSelectedMode
            if (mDevice?.productKey == DeviceInfoEnum.M80BC05.productKey) {
                params["VocAirQuaSwitch"] = SwitchEnum.ON.value
            }
            if (mSelectedMode == SmartVenModeEnum.STATUS_FORMALDEHYDE_CLEANING_VENTILATION.value) {


                val periodTime: Int = mOtherTimeView?.getPeriodTime() ?: 0
                params["SmartVenValidTime"] = periodTime


            } else if (mSelectedMode == SmartVenModeEnum.STATUS_DAILY_VENTILATION.value) {

            }


            mDevice?.setProperties(params, object : IPanelCallback {
                override fun onComplete(success: Boolean, errorInfo: Any?) {
                    if (success) {
                        finish()
                    } else {
                        ToastHelper.toast("下发失败")
                    }
                }
            })
        }
    }
}
