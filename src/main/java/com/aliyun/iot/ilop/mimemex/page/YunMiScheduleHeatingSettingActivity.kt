/*
 * Lets the user set a timed heating window on the water purifier found by iotId: a master switch,
 * a start time, a stop time and repeat days. The state lives in four hour/minute fields and
 * mSelectedWeeks. refreshFromDevice fills them from the device's property values, refreshUI
 * renders them, and each edit updates a field, re-renders and then pushes only the changed
 * properties through setProperties. Times go to the device as minutes since midnight, and repeat
 * days go as a repeat type plus an '&'-joined day string; buildRepeatType converts one way and
 * parseSelectedWeeks the other. Each read and send returns early while mimemexDevice is null, and
 * the detail rows react only while the switch is checked.
 */
package com.aliyun.iot.ilop.mimemex.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange.DailyEntity
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.data.WaterPurifierS70Property
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcSetParam
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.aliyun.iot.ilop.mimemex.view.OnTimePickListener
import com.aliyun.iot.ilop.mimemex.view.YunMiTimePickerDialog
import com.aliyun.iot.ilop.mimemex.view.YunmiDailySelectDialog
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

/**
 * YunMi timed (schedule) heating settings page.
 */
@Route(path = "/iot/template/yunmiScheduleHeating")
class YunMiScheduleHeatingSettingActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Read from the intent extras; an empty iotId skips the device lookup entirely.
     */
    private var iotId: String = ""
    private var productKey: String = ""

    /**
     * Null when iotId is empty or the manager returns no device for it; each read and send checks
     * this first.
     */
    private var mimemexDevice: MimemexDevice? = null
    /**
     * Kept so onDestroy can remove the same listener object that registerDeviceListener added.
     */
    private var mPropertiesChangeListener: OnDevicePropertiesChangeListener? = null

    /**
     * Defaults applied when the master switch is turned on: 08:00 to 20:00, sent as 480 and 1200
     * minutes, executing once.
     */
    private val mDefaultStartHour = 8
    private val mDefaultStartMinute = 0
    private val mDefaultStopHour = 20
    private val mDefaultStopMinute = 0
    private val mDefaultSelectedWeeks = arrayListOf<Int>() // empty = execute once

    /**
     * Working copy that is shown on screen and sent to the device; it is overwritten by
     * refreshFromDevice, the pickers and resetToDefaults.
     */
    private var mStartHour = mDefaultStartHour
    private var mStartMinute = mDefaultStartMinute
    private var mStopHour = mDefaultStopHour
    private var mStopMinute = mDefaultStopMinute
    /**
     * A fresh list, so replacing or handing out mSelectedWeeks never touches the default list.
     */
    private var mSelectedWeeks = ArrayList(mDefaultSelectedWeeks)

    /**
     * Day choices in display order, Monday to Sunday. value is the day number the device uses,
     * with Sunday as 0, and showValue is the single character joined into the repeat label.
     */
    val dailys = arrayListOf(
        DailyEntity("周一","一", 1),
        DailyEntity("周二","二", 2),
        DailyEntity("周三","三", 3),
        DailyEntity("周四","四", 4),
        DailyEntity("周五","五", 5),
        DailyEntity("周六","六", 6),
        DailyEntity("周日","日", 0))


    override fun onCreate(savedInstanceState: Bundle?) {
        // The begin and end trace calls bracket super.onCreate, so the traced span covers the base
        // class work.
        LaunchManager.onTracePage(this,"page_" + "onCreate", true)
        PageManger.onTracePageBegin(this,"onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this,"onCreate", true)
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_yunmi_schedule_heating_setting
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        val bundle = intent.extras
        // Missing extras become "". The page still builds, and every send returns early while
        // mimemexDevice is null.
        iotId = bundle?.getString("iotId") ?: ""
        productKey = bundle?.getString("productKey") ?: ""
        // The device is looked up only for a non-empty iotId. Either failure only shows a toast,
        // and initView still runs, so the page opens with default values.
        if (!TextUtils.isEmpty(iotId)) {
            mimemexDevice = MimemexManager.getDevice(iotId)
            if (mimemexDevice == null) {
                ToastHelper.toast("未获取到云米设备信息")
            }
        } else {
            ToastHelper.toast("未获取到设备信息")
        }
        initView()
    }

    private lateinit var mSettingContainer: LinearLayout
    private lateinit var mSwitchTotal: Switch
    private lateinit var mRlStartHeat: RelativeLayout
    private lateinit var mRlStopHeat: RelativeLayout
    private lateinit var mRlRepeatDay: RelativeLayout
    private lateinit var mTvStartHeat: TextView
    private lateinit var mTvStopHeat: TextView
    private lateinit var mTvRepeatDay: TextView

    private fun initView() {
        // The default title bar is hidden and the layout's own title area is resized to the status
        // bar height plus 51dp, so its content sits below the status bar under the transparent,
        // full-screen bars.
        getViewExtras().titleBar.hideDefaultTitleBar()
        val rlLayout = findViewById<RelativeLayout>(R.id.rl_layout)
        val layoutTitle = findViewById<FrameLayout>(R.id.layout_title)
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + SizeUtils.dp2px(51f))
        layoutTitle.layoutParams = layoutParams
        ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar()
            .fullScreen(true).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBar(rlLayout).fitsSystemWindows(true).init()
        findViewById<AppCompatImageView>(R.id.iv_title_bar_arrow_back1).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })

        mSwitchTotal = findViewById(R.id.switch_total)
        mSettingContainer = findViewById(R.id.setting_container)
        mRlStartHeat = findViewById(R.id.rl_start_heat)
        mRlStopHeat = findViewById(R.id.rl_stop_heat)
        mRlRepeatDay = findViewById(R.id.rl_repeat_day)
        mTvStartHeat = findViewById(R.id.tv_start_heat)
        mTvStopHeat = findViewById(R.id.tv_stop_heat)
        mTvRepeatDay = findViewById(R.id.tv_repeat_day)

        // Order matters: the views must be bound before refreshUI. registerDeviceListener ends
        // with refreshFromDevice, which replaces the defaults just shown whenever a device exists.
        refreshUI()
        bindListeners()
        registerDeviceListener()
    }

    private fun bindListeners() {
        // A Switch has already toggled isChecked when this click runs, so isChecked is the state
        // the user asked for. Turning on resets local values to defaults and pushes the full
        // default timer before enabling timed heating. Turning off only disables it and keeps the
        // times shown, dimmed.
        mSwitchTotal.setOnClickListener {
            val device = mimemexDevice
            if (device != null && device.online) {
                if (mSwitchTotal.isChecked) {
                    resetToDefaults()
                    refreshUI()
                    sendAllDefaults()
                    sendTimedHeating(true)
                } else {
                    sendTimedHeating(false)
                    refreshUI()
                }
            } else {
                // With the device offline or missing, the toggle is undone by re-reading the
                // device's current switch value, which is false when there is no device.
                ToastHelper.toast("设备已离线，请联网成功后设置")
                mSwitchTotal.isChecked = readTimedHeating()
            }
        }

        // The three rows open their dialogs only while the switch is on; otherwise the click is
        // ignored.
        mRlStartHeat.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (mSwitchTotal.isChecked) {
                    showStartTimeDialog()
                }
            }
        })

        mRlStopHeat.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (mSwitchTotal.isChecked) {
                    showStopTimeDialog()
                }
            }
        })

        mRlRepeatDay.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (mSwitchTotal.isChecked) {
                    showRepeatDayDialog()
                }
            }
        })
    }

    /**
     * Rebuilds local state from the property values the device object already holds. Times are
     * minutes since midnight, so 510 becomes 08:30. A missing, non-numeric or negative value keeps
     * the current hour and minute.
     */
    private fun refreshFromDevice() {
        val device = mimemexDevice ?: return

        // TIMED_HEATING master switch
        mSwitchTotal.isChecked = readTimedHeating()

        // START_TIME
        val startTimeProp = WaterPurifierS70Property.TIMER1_START_TIME
        val startVal = device.getPropertyValue(startTimeProp.siid, startTimeProp.piid)
        val startTotal = toIntOrNull(startVal)
        if (startTotal != null && startTotal >= 0) {
            mStartHour = startTotal / 60
            mStartMinute = startTotal % 60
        }

        // END_TIME
        val endTimeProp = WaterPurifierS70Property.TIMER1_END_TIME
        val endVal = device.getPropertyValue(endTimeProp.siid, endTimeProp.piid)
        val endTotal = toIntOrNull(endVal)
        if (endTotal != null && endTotal >= 0) {
            mStopHour = endTotal / 60
            mStopMinute = endTotal % 60
        }

        // REPEAT_TYPE + DAYS_ACTIVE:
        // 0 = 执行一次
        // 1 = 每天
        // 2 = 自定义   → 由 DAYS_ACTIVE 解析日期
        val repeatTypeProp = WaterPurifierS70Property.TIMER1_REPEAT_TYPE
        // A missing or unreadable repeat type counts as 0, execute once.
        val repeatRaw = toIntOrNull(device.getPropertyValue(repeatTypeProp.siid, repeatTypeProp.piid)) ?: 0

        val daysProp = WaterPurifierS70Property.TIMER1_DAYS_ACTIVE
        val daysRaw = device.getPropertyValue(daysProp.siid, daysProp.piid)?.toString() ?: ""

        // The days string matters only for repeat type 2. For example, type 2 with '1&3' gives
        // [1,3], shown as 周一/三.
        mSelectedWeeks = parseSelectedWeeks(repeatRaw, daysRaw)

        refreshUI()


    }

    /**
     * Maps the device's repeat type to day numbers. Type 1 gives all seven days 0..6, type 2 gives
     * the numbers parsed from daysRaw, and 0 or any other value gives an empty list, meaning
     * execute once.
     */
    private fun parseSelectedWeeks(repeatRaw: Int, daysRaw: String): ArrayList<Int> {
        val list = arrayListOf<Int>()
        when (repeatRaw) {
            2 -> {
                // 自定义：从 DAYS_ACTIVE 解析
                val str = daysRaw
                // Tokens that are not integers are dropped, so '1& 3&x' yields [1,3]. An empty
                // string yields an empty list, which then displays as execute once.
                val daysValues = str.split("&")
                for (s in daysValues) {
                    s.trim().toIntOrNull()?.let { list.add(it) }
                }
            }
            1 -> {
                // 每天：选中所有日期
                for (i in 0..6) {
                    list.add(i)
                }
            }
        }
        return list
    }

    /**
     * Accepts the switch value in several shapes. A Boolean is used as is, a non-zero Int means
     * on, and a String '1' or 'true' in any case means on; null or anything else counts as off.
     */
    private fun readTimedHeating(): Boolean {
        val device = mimemexDevice ?: return false
        val prop = WaterPurifierS70Property.TIMED_HEATING
        val propVal = device.getPropertyValue(prop.siid, prop.piid)
        return when (propVal) {
            is Boolean -> propVal
            is Int -> propVal != 0
            is String -> propVal == "1" || propVal.equals("true", ignoreCase = true)
            else -> false
        }
    }

    /**
     * Lenient conversion for property values: an Int is returned as is, other numbers are
     * truncated (7.9 becomes 7), numeric strings are parsed, a Boolean maps to 1 or 0, and
     * anything else gives null.
     */
    private fun toIntOrNull(value: Any?): Int? {
        return when (value) {
            is Int -> value
            is Number -> value.toInt()
            is String -> value.toIntOrNull()
            is Boolean -> if (value) 1 else 0
            else -> null
        }
    }

    /**
     * Shows the current times and repeat days, and dims the settings while the switch is off.
     */
    private fun refreshUI() {
        UIUtils.setText(mTvStartHeat, formatTime(mStartHour, mStartMinute))
        UIUtils.setText(mTvStopHeat, formatTime(mStopHour, mStopMinute))
        UIUtils.setText(mTvRepeatDay, transWeeksToString(mSelectedWeeks))

        // Alpha only dims the rows; the click handlers check the switch themselves to block edits.
        if (mSwitchTotal.isChecked) {
            mSettingContainer.alpha = 1.0f
        } else {
            mSettingContainer.alpha = 0.4f
        }
    }

    /**
     * Exactly seven entries reads as every day and none reads as execute once; the check counts
     * entries and does not look at which days they are. Otherwise days are listed in dailys order,
     * not selection order: [0,3,1] builds '周一/三/日/', and the last slash is cut, giving '周一/三/日'.
     */
    private fun transWeeksToString(weeks: List<Int>): String {
        if (weeks.size == 7) {
            return "每天"
        } else if (weeks.isEmpty()) {
            return "执行一次"
        } else {
            var weekString = "周"
            dailys.forEach {
                if (weeks.contains(it.value)) {
                    weekString += "${it.showValue}/"
                }
            }
            return weekString.substring(0, weekString.length - 1)
        }
    }

    /**
     * Zero-pads both parts, so 8 and 5 give '08:05'.
     */
    private fun formatTime(hour: Int, minute: Int): String {
        return String.format("%02d:%02d", hour, minute)
    }

    /**
     * Does nothing without a device. The listener is stored for removal in onDestroy, and the page
     * is filled from the device right after registering.
     */
    private fun registerDeviceListener() {
        val device = mimemexDevice ?: return
        val listener = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                // no-op
            }
        }
        mPropertiesChangeListener = listener
        device.addDevicePropertiesListener(listener)
        refreshFromDevice()
    }






    /**
     * Resets only local fields; the device is updated separately by sendAllDefaults.
     */
    private fun resetToDefaults() {
        mStartHour = mDefaultStartHour
        mStartMinute = mDefaultStartMinute
        mStopHour = mDefaultStopHour
        mStopMinute = mDefaultStopMinute
        mSelectedWeeks = ArrayList(mDefaultSelectedWeeks)
    }

    /**
     * Sends the whole default timer in one setProperties call: timer enabled, repeat type and days
     * from the empty default list (0 and ''), time setting type 1, start 480 and end 1200 minutes.
     * It reads the default fields, not the working copy, and these match what resetToDefaults has
     * just set.
     */
    private fun sendAllDefaults() {
        val device = mimemexDevice ?: return
        val startTotal = mDefaultStartHour * 60 + mDefaultStartMinute
        val stopTotal = mDefaultStopHour * 60 + mDefaultStopMinute
        val (daysType, days) = buildRepeatType(mDefaultSelectedWeeks)
        device.setProperties(
            listOf(
                YunMiRpcSetParam(device.iotId, WaterPurifierS70Property.TIMER1_ON.siid, WaterPurifierS70Property.TIMER1_ON.piid, true),
                YunMiRpcSetParam(device.iotId, WaterPurifierS70Property.TIMER1_REPEAT_TYPE.siid, WaterPurifierS70Property.TIMER1_REPEAT_TYPE.piid, daysType),
                YunMiRpcSetParam(device.iotId, WaterPurifierS70Property.TIMER1_DAYS_ACTIVE.siid, WaterPurifierS70Property.TIMER1_DAYS_ACTIVE.piid, days),
                YunMiRpcSetParam(device.iotId, WaterPurifierS70Property.TIMER1_TIME_SETTING_TYPE.siid, WaterPurifierS70Property.TIMER1_TIME_SETTING_TYPE.piid, 1),
                YunMiRpcSetParam(device.iotId, WaterPurifierS70Property.TIMER1_START_TIME.siid, WaterPurifierS70Property.TIMER1_START_TIME.piid, startTotal),
                YunMiRpcSetParam(device.iotId, WaterPurifierS70Property.TIMER1_END_TIME.siid, WaterPurifierS70Property.TIMER1_END_TIME.piid, stopTotal)
            )
        )
    }

    /**
     * The days property is always sent together with the repeat type, cleared to '' unless the
     * type is custom, so a day list from an earlier custom choice is replaced.
     */
    private fun sendRepeatInfo() {
        val device = mimemexDevice ?: return
        val (daysType, days) = buildRepeatType(mSelectedWeeks)
        val props = mutableListOf<YunMiRpcSetParam>()
        props.add(YunMiRpcSetParam(device.iotId, WaterPurifierS70Property.TIMER1_REPEAT_TYPE.siid, WaterPurifierS70Property.TIMER1_REPEAT_TYPE.piid, daysType))
        if (daysType == 2) {
            props.add(YunMiRpcSetParam(device.iotId, WaterPurifierS70Property.TIMER1_DAYS_ACTIVE.siid, WaterPurifierS70Property.TIMER1_DAYS_ACTIVE.piid, days))
        } else {
            props.add(YunMiRpcSetParam(device.iotId, WaterPurifierS70Property.TIMER1_DAYS_ACTIVE.siid, WaterPurifierS70Property.TIMER1_DAYS_ACTIVE.piid, ""))
        }
        device.setProperties(props)
    }

    /**
     * Sends the start as minutes since midnight, so 06:30 gives 390.
     */
    private fun sendStartTime() {
        val device = mimemexDevice ?: return
        val total = mStartHour * 60 + mStartMinute
        device.setProperties(listOf(YunMiRpcSetParam(device.iotId, WaterPurifierS70Property.TIMER1_START_TIME.siid, WaterPurifierS70Property.TIMER1_START_TIME.piid, total)))
    }

    private fun sendStopTime() {
        val device = mimemexDevice ?: return
        val total = mStopHour * 60 + mStopMinute
        device.setProperties(listOf(YunMiRpcSetParam(device.iotId, WaterPurifierS70Property.TIMER1_END_TIME.siid, WaterPurifierS70Property.TIMER1_END_TIME.piid, total)))
    }

    /**
     * Sends only the master switch. The timer details are sent separately, and when turning on
     * they are sent before this call.
     */
    private fun sendTimedHeating(enable: Boolean) {
        val device = mimemexDevice ?: return
        device.setProperties(listOf(
            YunMiRpcSetParam(device.iotId, WaterPurifierS70Property.TIMED_HEATING.siid, WaterPurifierS70Property.TIMED_HEATING.piid, enable)
        ))
    }

    /**
     * Inverse of parseSelectedWeeks. Seven days give (1, ''), none give (0, ''), and any other
     * selection gives (2, numbers joined by '&') in list order, so [3,1] gives '3&1'.
     */
    private fun buildRepeatType(weeks: List<Int>): Pair<Int, String> {
        return when {
            weeks.size == 7 ->
                // 每天：repeatType=1
                1 to ""
            weeks.isEmpty() ->
                // 执行一次：repeatType=0
                0 to ""
            else -> {
                // 自定义：repeatType=2，days="0&1&2"
                val daysStr = weeks.joinToString("&") { it.toString() }
                2 to daysStr
            }
        }
    }

    private fun showRepeatDayDialog() {
        // The dialog gets a copy, so the page's list is replaced only when a selection is
        // confirmed. The screen is updated before the new repeat info is sent to the device.
        val dailySelectDialog = YunmiDailySelectDialog()
        // Copy current selected weeks for the dialog
        val currentSelected = ArrayList(mSelectedWeeks)
        dailySelectDialog.showSelect(this, dailys, currentSelected,
            object : YunmiDailySelectDialog.OnSelectItemBlackListener {
                override fun onSelectTime(selectList: ArrayList<Int>) {
                    mSelectedWeeks = selectList
                    refreshUI()
                    dailySelectDialog.dismiss()
                    sendRepeatInfo()
                }
            })
    }

    private fun showStartTimeDialog() {
        YunMiTimePickerDialog().show(this, "开始时间", mStartHour, mStartMinute,
            0, 23, 0, 58,
            object : OnTimePickListener {
                override fun onTimeSelected(hour: String, minute: String) {
                    // The picker returns strings. They are parsed to ints, and the new start is
                    // sent at once.
                    val startTotal = hour.toInt() * 60 + minute.toInt()
                    mStartHour = hour.toInt()
                    mStartMinute = minute.toInt()
                    refreshUI()
                    sendStartTime()
                    // If start >= stop, auto-advance stop to start + 1 minute
                    val stopTotal = mStopHour * 60 + mStopMinute
                    // If the new start is not before the stop, the stop moves to one minute after
                    // the start and is sent too. A start of 10:30 with a stop of 10:00 gives a
                    // stop of 10:31, and a start of 09:59 gives 10:00 through the minute rollover.
                    if (startTotal >= stopTotal) {
                        mStopHour = mStartHour
                        mStopMinute = mStartMinute + 1
                        if (mStopMinute >= 60) {
                            mStopMinute = 0
                            mStopHour = (mStopHour + 1).coerceAtMost(23)
                        }
                        refreshUI()
                        sendStopTime()
                    }
                }
            })
    }

    private fun showStopTimeDialog() {
        // The start is captured when the dialog opens. The callback rejects any stop at or before
        // it with a toast and leaves the stop unchanged, so with an 08:00 start an 08:00 stop is
        // refused.
        val startTotal = mStartHour * 60 + mStartMinute
        YunMiTimePickerDialog().show(this, "停止时间", mStopHour, mStopMinute,
            mStartHour, 23, mStartMinute, 59,
            object : OnTimePickListener {
                override fun onTimeSelected(hour: String, minute: String) {
                    val stopTotal = hour.toInt() * 60 + minute.toInt()
                    if (stopTotal <= startTotal) {
                        ToastHelper.toast("停止时间不能小于或等于开始时间")
                        return
                    }
                    mStopHour = hour.toInt()
                    mStopMinute = minute.toInt()
                    refreshUI()
                    sendStopTime()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added by registerDeviceListener, then drops the reference; with no
        // device, no listener was added.
        mPropertiesChangeListener?.let { listener ->
            mimemexDevice?.removeDevicePropertiesListener(listener)
        }
        mPropertiesChangeListener = null
    }

    override fun onPause() {
        // Same trace bracketing as in onCreate, placed around the base class work of each
        // lifecycle step.
        PageManger.onTracePageBegin(this,"onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this,"onPause", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this,"onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this,"onResume", true)
        LaunchManager.onTracePage(this,"page_" + "onResume", false)
    }

    override fun onRestart() {
        // Launch tracing is recorded before super in these steps, while onResume records it after
        // super with the flag false.
        LaunchManager.onTracePage(this,"page_" + "onReStart", true)
        super.onRestart()
    }

    override fun onStart() {
        LaunchManager.onTracePage(this,"page_" + "onStart", true)
        PageManger.onTracePageBegin(this,"onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this,"onStart", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this,"page_" + "onStop", true)
        super.onStop()
    }
}
