/*
 * Lets the user set up and start a roasting session on the oven. The user picks one of seven roast
 * modes, a temperature, a cook time of up to three hours and an optional appointment. The mode
 * buttons and the three wheel pickers fill mSteamMode and the wheel positions. The start button
 * checks the latest device state and then calls startCooking, which sends the settings through
 * panelDevice. Property updates come in on EventBus and are kept in q6ResponsePropDataBean for
 * those checks. When the start command succeeds, the callback writes the expected state into that
 * bean, returns it to the caller as the result and closes the screen.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean
import com.aliyun.iot.ilop.page.devop.q6.consts.Q6DevUtil
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvMode
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvOrderTimer
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvOrderTimerLeft
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvSetTimer
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvSetTimerLeft
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvState
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean
import com.aliyun.iot.ilop.router.DevQ6RouterUtil
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.AppointTimeDialog
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.OnSelectTimeListener
import com.aliyun.iot.ilop.utils.DevUtil
import com.aliyun.iot.ilop.utils.ToolbarHelper
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.efs.sdk.launch.LaunchManager
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.adapters.NumericWheelAdapter
import com.jzxiang.pickerview.config.PickerConfig
import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.jzxiang.pickerview.wheel.OnWheelChangedListener
import com.jzxiang.pickerview.wheel.WheelView
import com.umeng.analytics.MobclickAgent
import com.umeng.pagesdk.PageManger
import com.zcw.togglebutton.ToggleButton

import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Roast-mode page for the Q6 device, opened by route with the device iotId in the extras; it
 * reports back to its caller through setResult codes from RouterUtil.
 */
@Route(path = "/dev/q6/roast", extras = 1)
class Q6RoastActivity : Q6DevBaseActivity(), OnDateSetListener {
    private val TAG = Q6RoastActivity::class.java.simpleName
    /**
     * Five booleans, filled with false by initCheckArray, read and written through 1-based indexes
     * by checkIfCookingTimeHasBeenSet and updateCookingTimeCheckArray.
     */
    private val mCheckedArray = ArrayList<Boolean>()
    private var iotId: String? = null
    private var mBack_btn: ImageView? = null
    private var mImg_right: ImageView? = null
    private var mSweet_warning_tv: TextView? = null
    private var mNetwork_offline_tv: TextView? = null
    private var mTemp_wv: WheelView? = null
    private var mHour_wv: WheelView? = null
    private var mMinute_wv: WheelView? = null
    /**
     * Temperature in degrees, computed in startCooking as wheel index + 50, so index 130 gives
     * 180.
     */
    private var mTemp = 0
    /**
     * Cook time in minutes, computed in startCooking as hour * 60 + minute; 1 hour 30 gives 90.
     */
    private var mCookTime = 0
    // roast mode code sent to the device; 33 is fan roast
    private var mSteamMode = 33

    private var mSteam_appointment_tv: TextView? = null
    private var mSteam_door_state_tv: TextView? = null
    private var mAppointment_tv: TextView? = null
    private var mAppointment_tb: ToggleButton? = null

    private var mDev_mode_fan_roast_tv: TextView? = null
    private var mDev_mode_bottom_heat_tv: TextView? = null
    private var mDev_mode_hard_bbq_tv: TextView? = null
    private var mDev_mode_hotwind_bbq_tv: TextView? = null
    private var mDev_mode_updown_heat_tv: TextView? = null
    private var mDev_mode_hottwind_roast_tv: TextView? = null
    private var mDev_mode_tender_roast_tv: TextView? = null


    /**
     * 监听数字变化
     */
    var minute24Listener: OnWheelChangedListener = OnWheelChangedListener { wv, oldValue, newValue -> updateMinutes() }
    /**
     * Rebuilds the temperature adapter whenever the temperature wheel moves; minute24Listener
     * above is attached to both the hour and the minute wheels.
     */
    var tempListener: OnWheelChangedListener = OnWheelChangedListener { wv, oldValue, newValue -> updateTemp() }
    private var mPickerConfig: PickerConfig? = null
    private var mMinuteAdapter: NumericWheelAdapter? = null
    private var mHourAdapter: NumericWheelAdapter? = null
    private var mTempAdapter: NumericWheelAdapter? = null
    var q6ResponsePropDataBean: Q6ResponsePropDataBean? = null
    private var responsePropertiesBean: DevResponsePropertiesBean<Q6ResponsePropDataBean>? = null
    private var mLinear_wheel: LinearLayout? = null //滑轮
    private var mStart_to_cook_tv: TextView? = null

    private var q6ResponsePropDataBeanDevResponsePropertiesBean: DevResponsePropertiesBean<Q6ResponsePropDataBean>? = null
    private var q6EventCallbackbean: EventCallbackbean<Q6ResponsePropDataBean>? = null

    /**
     * Highest value on the hour wheel, set to 3 by getMaxHour before the hour adapter or the
     * minute limits are built.
     */
    private var maxHour: Int = 0

    /**
     * Main and sub index of the last appointment selection, passed back to the appointment dialog
     * so it reopens at that position; both are reset to 0 when the dialog closes with no
     * appointment.
     */
    private var mMainIndex = 18
    private var mSubIndex = 0

    /**
     * A nonzero value means the cook is booked; startCooking sends it to the device and the
     * success callback stores it in the order-timer properties.
     */
    private var appointmenttime: Int = 0  //StOvOrderTimer


    override fun bindLayout(): Int {
        return R.layout.activity_q6_roast
    }

    override
    fun initView(view: View) {
        bindViews(view)

    }

    override
    /**
     * Reads only iotId from the extras; onDevInfoEvent drops events whose iotId differs, so a
     * missing extra means no device updates are accepted.
     */
    fun initData() {
        val bundle = intent.extras;
        if (bundle != null) {
            iotId = bundle.getString("iotId")
        }
    }

    /**
     * Keeps the cook time between 1 minute and maxHour:00. At hour 3 the minute is forced to 00,
     * giving at most 180 minutes. At hour 0 a minute of 00 is moved to 01, so zero minutes can
     * never be selected. The minute adapter (0–59) is rebuilt on every change.
     */
    fun updateMinutes() {
        getMaxHour()
        if (mHour_wv!!.getCurrentItem() == maxHour) {
            mMinute_wv!!.setCurrentItem(0)
        }
        if (mHour_wv!!.getCurrentItem() == 0) {
            if (mMinute_wv!!.getCurrentItem() == 0) {
                mMinute_wv!!.setCurrentItem(1)
            }
        }
        mMinuteAdapter = NumericWheelAdapter(this@Q6RoastActivity, 0, 59, "%02d", mPickerConfig!!.mMinute)
        mMinuteAdapter!!.setConfig(mPickerConfig)
        mMinute_wv!!.setViewAdapter(mMinuteAdapter)
    }

    /**
     * Wheel index 0 is always 50°C. The upper bound is 200 for tender roast (39) and 230 for every
     * other mode, so index + 50 gives the temperature in every case.
     */
    fun updateTemp() {
        // tender roast (39) has a lower maximum temperature
        if (mSteamMode == 39) {
            mTempAdapter = NumericWheelAdapter(this@Q6RoastActivity, 50, 200, "%02d", mPickerConfig!!.mTemp)
        } else {
            mTempAdapter = NumericWheelAdapter(this@Q6RoastActivity, 50, 230, "%02d", mPickerConfig!!.mTemp)
        }
        mTempAdapter!!.setConfig(mPickerConfig)
        mTemp_wv!!.setViewAdapter(mTempAdapter)
    }


    private fun back() {
        finish()
    }

    override fun onBackPressed() {
        back()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Trace markers wrap super.onCreate, so the measured span covers the base-class setup that
     * calls bindLayout, initView and initData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    override
    fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume()
        // Reports the resume to the buried-point analytics; onPause reports to the Umeng agent
        // instead.
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    override
    fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause()
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    override
    fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop()
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the settings screen's outcome up the chain. A finish or quit-on-error code from a
        // child launched with RouterUtil.RequestCode is re-sent as this page's result and the page
        // closes. A rename result is ignored.
        if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.FinishResultCode) {
            setResult(RouterUtil.FinishResultCode, Intent())
            finish()
        } else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.ModifyDevNameResultCode) {
            // device renamed: nothing to do here
        } else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.QuitSteamErrorCode) {
            setResult(RouterUtil.QuitSteamErrorCode, Intent())
            finish()
        }
    }

    /**
     * Delivered on the main thread, so the UI can be updated directly. The event is used only when
     * both its iotId and its product key match this device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevInfoEvent(event: UpdateDevInfoEvent<*>) {
        Log.i(TAG, "message is ${event.message}")
        if (iotId == event.iotId && DevUtil.isEqual(event.productKey, "YOUR_PRODUCT_KEY")) {
            when (event.data) {
                is EventCallbackbean<*> -> {
                    q6EventCallbackbean = event.data as EventCallbackbean<Q6ResponsePropDataBean>
                    q6ResponsePropDataBean = (event.data as EventCallbackbean<Q6ResponsePropDataBean>).getItems()
                    updateui(q6ResponsePropDataBean)
                }

                is DevResponsePropertiesBean<*> -> {
                    q6ResponsePropDataBeanDevResponsePropertiesBean = event.data as DevResponsePropertiesBean<Q6ResponsePropDataBean>?
                    q6ResponsePropDataBean = (event.data as DevResponsePropertiesBean<Q6ResponsePropDataBean>).getData()
                    updateui(q6ResponsePropDataBean)
                }
            }
        }

    }


    private fun updateui(q6ResponsePropDataBean: Q6ResponsePropDataBean?) {
        if (q6ResponsePropDataBean != null) {
            q6ResponsePropDataBean.getStOvDoorState().value
            mCheckedArray.get(0)
            q6ResponsePropDataBean.getStOvState().getValue()
        }
    }

    override
    /**
     * Called when the device or the network goes down. Shows the banner and blocks the start
     * button. field 1 selects the device-offline text and 2 the network-error text. Any other
     * value shows the banner with whatever text it already had. widgetClick later compares this
     * text to decide where a tap on the banner leads.
     */
    fun refreshUIToOfflineMode(field: Int) {
        mNetwork_offline_tv!!.setVisibility(View.VISIBLE)
        mStart_to_cook_tv!!.setClickable(false)
        when (field) {
            1 -> mNetwork_offline_tv!!.setText(R.string.hint_dev_offline_err)
            2 -> mNetwork_offline_tv!!.setText(R.string.hint_dev_network_err)
            else -> {
            }
        }
    }

    override
    fun refreshUIToOnline() {
        mNetwork_offline_tv!!.setVisibility(View.GONE)
        mStart_to_cook_tv!!.setClickable(true)
    }


    /**
     * Returns false and shows a toast unless the device can be controlled. Order of checks:
     * offline status first. Then the operation check on the current bean, retried once with the
     * bean from responsePropertiesBean if that is set. Last, a nonzero device error code that
     * DevUtil does not allow for the given rate value. A null bean or a null error code passes the
     * error check.
     */
    private fun checkIfDevCtrlEnable(syringeRate: Int): Boolean {
        // 3: device offline
        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline)
            return false
        } else if (!DevUtil.checkIfOperationEnable(panelDevice, q6ResponsePropDataBean)) {
            if (responsePropertiesBean != null) {
                q6ResponsePropDataBean = responsePropertiesBean!!.getData()
            }
            if (!DevUtil.checkIfOperationEnable(panelDevice, q6ResponsePropDataBean)) {
                showToast(R.string.err_operate_failed_time_out)
                return false
            }
        }

        val warningMessages = ArrayList<String>()
        if (q6ResponsePropDataBean != null
                && q6ResponsePropDataBean!!.getErrorCode() != null
                && q6ResponsePropDataBean!!.getErrorCode().getValue() != 0
                && !DevUtil.checkIfDevErrorEnable("YOUR_PRODUCT_KEY", syringeRate, Q6DevUtil.getErrorCode(q6ResponsePropDataBean))) {
            showToast(R.string.hint_error_warning)
            return false
        }

        return true
    }


    /**
     * When the picker is cancelled, the UI is redrawn from the appointment already stored, so
     * cancelling never changes it.
     */
    override fun cancelDateSet(currentTime: Long) {
        updateTimePicker(appointmenttime.toLong())
    }

    override fun onDateSet(timePickerView: TimePickerDialog, millseconds: Long) {
        // Only the picker tagged with the steam_book_title string updates the appointment; results
        // from other pickers are ignored.
        if (timePickerView.getCurrentPickerConfig().mTag == resources.getString(R.string.steam_book_title)) {
            updateTimePicker(millseconds);
        }
    }

    /**
     * Order matters: initHour must run before initTemp, because initHour creates mPickerConfig and
     * initTemp writes the default temperature into it. The wheel listeners are added after both,
     * so the first setCurrentItem calls are made before the listeners are attached.
     */
    private fun bindViews(view: View) {
        initHeader()
        mTemp_wv = findViewById(R.id.temp_wv)
        mHour_wv = findViewById(R.id.hour_wv)
        mMinute_wv = findViewById(R.id.minute_wv)
        mSteam_appointment_tv = findViewById(R.id.steam_appointment_tv)
        mAppointment_tv = findViewById(R.id.appointment_tv)
        mAppointment_tb = findViewById(R.id.appointment_tb)

        //烤类型
        mDev_mode_fan_roast_tv = findViewById(R.id.dev_mode_fan_roast_tv)
        // This field is bound to the stereo hot-wind view; a tap on it selects mode 38 in
        // widgetClick.
        mDev_mode_bottom_heat_tv = findViewById(R.id.dev_mode_stereo_hotwind_tv)
        mDev_mode_hard_bbq_tv = findViewById(R.id.dev_mode_hard_bbq_tv)
        mDev_mode_hotwind_bbq_tv = findViewById(R.id.dev_mode_hotwind_bbq_tv)
        mDev_mode_updown_heat_tv = findViewById(R.id.dev_mode_updown_heat_tv)
        mDev_mode_hottwind_roast_tv = findViewById(R.id.dev_mode_hottwind_roast_tv)
        mDev_mode_tender_roast_tv = findViewById(R.id.dev_mode_tender_roast_tv)
        mStart_to_cook_tv = findViewById(R.id.start_to_cook_tv)

        //烤类型点击事件
        mDev_mode_fan_roast_tv!!.setOnClickListener(this)
        mDev_mode_bottom_heat_tv!!.setOnClickListener(this)
        mDev_mode_hard_bbq_tv!!.setOnClickListener(this)
        mDev_mode_hotwind_bbq_tv!!.setOnClickListener(this)
        mDev_mode_updown_heat_tv!!.setOnClickListener(this)
        mDev_mode_hottwind_roast_tv!!.setOnClickListener(this)
        mDev_mode_tender_roast_tv!!.setOnClickListener(this)

        initHour()
        initTemp()

        mAppointment_tv!!.setOnClickListener(this)
        mTemp_wv!!.addChangingListener(tempListener)
        mHour_wv!!.addChangingListener(minute24Listener)
        mMinute_wv!!.addChangingListener(minute24Listener)
        mAppointment_tb = view.findViewById(R.id.appointment_tb)
        mStart_to_cook_tv = view.findViewById(R.id.start_to_cook_tv)
        // Switching on opens the appointment dialog. Switching off clears the appointment at once,
        // so startCooking sends 0 and the cook starts immediately.
        mAppointment_tb!!.setOnToggleChanged(ToggleButton.OnToggleChanged { on ->
            if (on) {
                showAppointmentDialog()
            }else{
                appointmenttime = 0
                mAppointment_tv!!.setText("")
            }
        })
        mStart_to_cook_tv!!.setOnClickListener(this)
        initCheckArray()
    }


    /**
     * The toolbar's left action closes the page and its right icon opens device settings for this
     * iotId. Both banners start hidden until an online or offline refresh shows one.
     */
    private fun initHeader() {
        ToolbarHelper.setToolBarRightImg(this,
                resources.getString(R.string.dev_part_roastmode),
                R.mipmap.icon_more_dark,
                View.OnClickListener { back() },
                View.OnClickListener { DevQ6RouterUtil.goToQ6DeviceSettingActivity(this@Q6RoastActivity, iotId) })
        mSweet_warning_tv = findViewById(R.id.sweet_warning_tv)
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv)
        mSweet_warning_tv!!.setOnClickListener(this)
        mNetwork_offline_tv!!.setOnClickListener(this)
        mSweet_warning_tv!!.setVisibility(View.GONE)
        mNetwork_offline_tv!!.setVisibility(View.GONE)
    }

    override
    fun widgetClick(v: View) {
        val vId = v.id
        when (vId) {
            R.id.sweet_warning_tv -> {
            }
            // Every mode branch follows the same steps. It stores the mode code, highlights its
            // own view and unhighlights the other six. It then rebuilds the hour wheel, which
            // resets the time to 0:30, and the temperature wheel, which resets to the mode's
            // default.
            R.id.dev_mode_fan_roast_tv -> {
                mSteamMode = 33
                Q6DevUtil.changeSteamItemToPressed(this, mDev_mode_fan_roast_tv)
                Q6DevUtil.changeSteamItemToUnPressed(this, mDev_mode_bottom_heat_tv
                        , mDev_mode_hard_bbq_tv
                        , mDev_mode_hotwind_bbq_tv
                        , mDev_mode_updown_heat_tv
                        , mDev_mode_hottwind_roast_tv
                        , mDev_mode_tender_roast_tv)
                initHour()
                initTemp()
            }
            R.id.dev_mode_stereo_hotwind_tv -> {
                mSteamMode = 38
                Q6DevUtil.changeSteamItemToPressed(this, mDev_mode_bottom_heat_tv)
                Q6DevUtil.changeSteamItemToUnPressed(this, mDev_mode_fan_roast_tv
                        , mDev_mode_hard_bbq_tv
                        , mDev_mode_hotwind_bbq_tv
                        , mDev_mode_updown_heat_tv
                        , mDev_mode_hottwind_roast_tv
                        , mDev_mode_tender_roast_tv)
                initHour()
                initTemp()
            }
            R.id.dev_mode_hard_bbq_tv -> {
                mSteamMode = 34
                Q6DevUtil.changeSteamItemToPressed(this, mDev_mode_hard_bbq_tv)
                Q6DevUtil.changeSteamItemToUnPressed(this, mDev_mode_fan_roast_tv
                        , mDev_mode_bottom_heat_tv
                        , mDev_mode_hotwind_bbq_tv
                        , mDev_mode_updown_heat_tv
                        , mDev_mode_hottwind_roast_tv
                        , mDev_mode_tender_roast_tv)
                initHour()
                initTemp()
            }
            R.id.dev_mode_hotwind_bbq_tv -> {
                mSteamMode = 35
                Q6DevUtil.changeSteamItemToPressed(this, mDev_mode_hotwind_bbq_tv)
                Q6DevUtil.changeSteamItemToUnPressed(this, mDev_mode_fan_roast_tv
                        , mDev_mode_bottom_heat_tv
                        , mDev_mode_hard_bbq_tv
                        , mDev_mode_updown_heat_tv
                        , mDev_mode_hottwind_roast_tv
                        , mDev_mode_tender_roast_tv)
                initHour()
                initTemp()
            }
            R.id.dev_mode_updown_heat_tv -> {
                mSteamMode = 36
                Q6DevUtil.changeSteamItemToPressed(this, mDev_mode_updown_heat_tv)
                Q6DevUtil.changeSteamItemToUnPressed(this, mDev_mode_fan_roast_tv
                        , mDev_mode_bottom_heat_tv
                        , mDev_mode_hard_bbq_tv
                        , mDev_mode_hotwind_bbq_tv
                        , mDev_mode_hottwind_roast_tv
                        , mDev_mode_tender_roast_tv)
                initHour()
                initTemp()
            }
            R.id.dev_mode_hottwind_roast_tv -> {
                mSteamMode = 37
                Q6DevUtil.changeSteamItemToPressed(this, mDev_mode_hottwind_roast_tv)
                Q6DevUtil.changeSteamItemToUnPressed(this, mDev_mode_fan_roast_tv
                        , mDev_mode_bottom_heat_tv
                        , mDev_mode_hard_bbq_tv
                        , mDev_mode_hotwind_bbq_tv
                        , mDev_mode_updown_heat_tv
                        , mDev_mode_tender_roast_tv)
                initHour()
                initTemp()
            }
            R.id.dev_mode_tender_roast_tv -> {
                mSteamMode = 39
                Q6DevUtil.changeSteamItemToPressed(this, mDev_mode_tender_roast_tv)
                Q6DevUtil.changeSteamItemToUnPressed(this, mDev_mode_fan_roast_tv
                        , mDev_mode_bottom_heat_tv
                        , mDev_mode_hard_bbq_tv
                        , mDev_mode_hotwind_bbq_tv
                        , mDev_mode_updown_heat_tv
                        , mDev_mode_hottwind_roast_tv)
                initHour()
                initTemp()
            }
            // Start requires a controllable device and a closed door. If the oven state is not 0,
            // the device is treated as already running, and the user is told to stop it before a
            // new cook can begin.
            R.id.start_to_cook_tv -> if (checkIfDevCtrlEnable(112) && checkIfDoorClosed(q6ResponsePropDataBean)) {
                if (q6ResponsePropDataBean!!.getStOvState().getValue() != 0) {
                    showToast(R.string.hint_cookmenu_dev_running_stop)
                } else {
                    startCooking()
                }
            }
            // The banner's current text decides the target. The network-error text opens the
            // system network settings. The offline text opens the offline help page for the
            // product key.
            R.id.network_offline_tv -> if (mNetwork_offline_tv!!.getText() == this.getString(R.string.hint_dev_network_err)) {
                // 去系统网络配置界面
                RouterUtil.goToSysNetworkSetting(this)
            } else if (mNetwork_offline_tv!!.getText() == this.getString(R.string.hint_dev_offline_err)) {
                RouterUtil.goToOfflineHelpActivity(this, "YOUR_PRODUCT_KEY")
            }
            R.id.appointment_tv -> {
                showAppointmentDialog()
            }
        }
    }

    private fun showAppointmentDialog() {
        initTimePickerDialog()
    }

    /**
     * Reads the wheels: temperature index 130 gives 180°C, and 1 h 30 min gives 90 minutes. A
     * booked cook on a device in standby is not sent. Instead a dialog offers to power the device
     * on and the method returns, so the user has to tap start again once the device is on.
     * Otherwise mode, temperature, time and appointment go to panelDevice in one call.
     */
    fun startCooking() {
        mTemp = mTemp_wv!!.getCurrentItem() + 50
        mCookTime = mHour_wv!!.getCurrentItem() * 60 + mMinute_wv!!.getCurrentItem()
        if (appointmenttime != 0) {
            if (q6ResponsePropDataBean!!.getSysPower().getValue() == 0) {//待机
                HxrDialog.builder(this@Q6RoastActivity)
                        .setTitle("")
                        .setContent("预约蒸烤模式需先开启设备，请在开机后再次点击\"一键启动\"")
                        .setLeftColorRes(resources.getColor(R.color.color_4178F5))
                        .setLeftTxet("确认开机")
                        .setLeftClick { dialog, which ->
                            // 请求开机
                            panelDevice.setSysPower(1) { result, result1 -> }
                            dialog.dismiss()
                        }.show()
                return
            }
        }
        panelDevice.startCooking(mSteamMode, mTemp, mCookTime, appointmenttime, setSteamCookingTimeCallBack)
    }

    /**
     * Only logs the device reply; it does not change the UI.
     */
    private val setEqPropsCallBack = IPanelCallback { success, result ->
        if (!TextUtils.isEmpty(result.toString())) {
            Log.d(TAG, "setEqPropsCallBack$result")
        }
    }

    /**
     * After a successful stop, startCooking runs again two seconds later, posted to the main
     * thread because the TimerTask runs on the timer's own thread. A failed stop only shows a
     * toast.
     */
    private val setStopCookingCallBack = IPanelCallback { success, result ->
        if (!TextUtils.isEmpty(result.toString())) {
            Log.d(TAG, "setStopCookingCallBack$result")
        }
        if (success) {
            // start cooking again on the main thread after two seconds
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    MainTaskHandler.post { startCooking() }
                }
            }, 2000L)
        } else {
            showToast(R.string.error_cancel_steam_power_failed)
        }
    }

    /**
     * On success it writes the expected new state into the local bean. That state is 1 for a
     * booked cook or 2 for an immediate one, plus the mode, timers and order timers. It logs an
     * analytics event, returns the bean with SteamResultCode and closes the page. If no bean has
     * arrived yet, a successful start leaves the page open and sets no result.
     */
    private val setSteamCookingTimeCallBack = IPanelCallback { success, result ->
        if (!TextUtils.isEmpty(result.toString())) {
            Log.d(TAG, "setSteamCookingTimeCallBack$result")
        }
        if (success) {
            val it = Intent()
            val bundle = Bundle()
            if (q6ResponsePropDataBean != null) {
                val dataMapTmp = HashMap<String, String>()
                if (appointmenttime != 0){
                    dataMapTmp["isBook"] = "1"
                    val stOvState = StOvState(1)
                    q6ResponsePropDataBean!!.setStOvState(stOvState)
                }else {
                    dataMapTmp["isBook"] = "0"
                    val stOvState = StOvState(2)
                    q6ResponsePropDataBean!!.setStOvState(stOvState)
                }

                val stOvMode = StOvMode(mSteamMode)
                q6ResponsePropDataBean!!.setStOvMode(stOvMode)

                val stOvSetTimer = StOvSetTimer(mCookTime)
                q6ResponsePropDataBean!!.setStOvSetTimer(stOvSetTimer)

                // The remaining cook time starts equal to the full cook time, since the cook has
                // only just been accepted.
                val stOvSetTimerLeft = StOvSetTimerLeft(mCookTime)
                q6ResponsePropDataBean!!.setStOvSetTimerLeft(stOvSetTimerLeft)

                val stOvOrderTimer = StOvOrderTimer(appointmenttime)
                q6ResponsePropDataBean!!.setStOvOrderTimer(stOvOrderTimer)

                val stOvOrderTimerLeft = StOvOrderTimerLeft(appointmenttime)
                q6ResponsePropDataBean!!.setStOvOrderTimerLeft(stOvOrderTimerLeft)



                dataMapTmp["deviceType"] = "Q6BC"
                dataMapTmp["mode"] = mSteamMode.toString()

                if (!TextUtils.isEmpty(iotId)) {
                    dataMapTmp["iotId"] = iotId ?: ""
                }
                MarsBuriedUtil.getInstance().onEventObjectWithUser("SMART_CONTROL_STEAM_TOAST_START", dataMapTmp);

                bundle.putSerializable("responsePropertiesBean", q6ResponsePropDataBean);
                it.putExtras(bundle)
                setResult(RouterUtil.SteamResultCode, it)
                finish()
            }
        } else {
            showToast(R.string.error_start_steam_power_failed)
        }
    }

    private fun initCheckArray() {
        mCheckedArray.add(false)
        mCheckedArray.add(false)
        mCheckedArray.add(false)
        mCheckedArray.add(false)
        mCheckedArray.add(false)
    }

    /**
     * index is 1-based: index 1 reads element 0. Values 1–5 are valid, and anything else throws.
     */
    private fun checkIfCookingTimeHasBeenSet(index: Int): Boolean {
        return mCheckedArray[index - 1]
    }


    private fun updateCookingTimeCheckArray(index: Int, value: Boolean) {
        mCheckedArray[index - 1] = value
    }

    /**
     * Stores the value as the appointment. Zero switches the toggle off and hides the label. Any
     * other value is formatted by Utils.getIntMinsToString into the label, and the toggle and
     * label are shown.
     */
    private fun updateTimePicker(seconds: Long) {
        appointmenttime = seconds.toInt()
        if (seconds == 0L) {
            mAppointment_tb!!.setToggleOff()
            mAppointment_tv!!.setVisibility(View.GONE)
        } else {
            val time = Utils.getIntMinsToString(seconds.toInt())
            mAppointment_tv!!.setText(time)
            mAppointment_tb!!.setToggleOn()
            mAppointment_tv!!.setVisibility(View.VISIBLE)
        }
    }

    private fun updateCookingTimeAllToFalse() {
        val size = mCheckedArray.size
        for (i in 0 until size) {
            mCheckedArray[i] = false
        }
    }

    /**
     * Any nonzero device error code returns QuitSteamErrorCode to the caller and closes the page.
     */
    private fun updateErrorUI(dev: Q6ResponsePropDataBean?) {
        if (dev != null && dev.getErrorCode() != null
                && dev.getErrorCode().getValue() != 0) {
            setResult(RouterUtil.QuitSteamErrorCode, Intent())
            finish()
        }
    }

    private fun getMaxHour() {
        maxHour = 3
    }

    /**
     * Builds a fresh PickerConfig every time, so any earlier picker settings are dropped. The hour
     * wheel covers 0..maxHour and starts at 0. The minute wheel is then set to 30, giving a
     * default cook time of 30 minutes.
     */
    fun initHour() {
        getMaxHour()
        mPickerConfig = PickerConfig()
        mPickerConfig!!.mType = Type.HOURS_MINS_5
        mPickerConfig!!.mCurrentHour = 0
        mPickerConfig!!.mCurrentMinute = 30


        mHourAdapter = NumericWheelAdapter(this@Q6RoastActivity, 0, maxHour, "%02d", mPickerConfig!!.mHour)
        mHourAdapter!!.setConfig(mPickerConfig)
        mHour_wv!!.setViewAdapter(mHourAdapter)
        mHour_wv!!.setCurrentItem(mPickerConfig!!.mCurrentHour)
        mHour_wv!!.setCyclic(mPickerConfig!!.cyclic)
        // Runs before the minute is set to 30, so the 0:00 guard in updateMinutes cannot leave the
        // minute at 01.
        updateMinutes()
        mMinute_wv!!.setCurrentItem(mPickerConfig!!.mCurrentMinute)
        mMinute_wv!!.setCyclic(mPickerConfig!!.cyclic)
    }

    /**
     * updateTemp runs first so the adapter range fits the mode before the default is applied. The
     * default's index is default − 50: mode 36 defaults to 160, index 110; tender roast (39)
     * defaults to 150, index 100.
     */
    fun initTemp() {
        updateTemp()
        if (mSteamMode == 33) {
            mPickerConfig!!.mDefaultTemp = 180
        } else if (mSteamMode == 38) {
            mPickerConfig!!.mDefaultTemp = 180
        } else if (mSteamMode == 34) {
            mPickerConfig!!.mDefaultTemp = 180
        } else if (mSteamMode == 35) {
            mPickerConfig!!.mDefaultTemp = 200
        } else if (mSteamMode == 36) {
            mPickerConfig!!.mDefaultTemp = 160
        } else if (mSteamMode == 37) {
            mPickerConfig!!.mDefaultTemp = 180
        } else if (mSteamMode == 39) {
            mPickerConfig!!.mDefaultTemp = 150
        }

        mTemp_wv!!.setCurrentItem(mPickerConfig!!.mDefaultTemp - 50)
        mTemp_wv!!.setCyclic(mPickerConfig!!.cyclic)
    }


    /**
     * Opens the appointment dialog with a summary line and the cook duration, and restores the
     * last selected indexes. Closing it with no appointment resets the toggle, the label and both
     * indexes. Choosing a time stores the value and the indexes, then shows the end time.
     */
    private fun initTimePickerDialog() {
        val timePickerDialog = AppointTimeDialog();
        timePickerDialog.showAppointDialog(this@Q6RoastActivity
                , getName()
                , getWorkTime()
                , 24, mMainIndex, mSubIndex
                , object : OnSelectTimeListener {
            override fun onDismiss() {
                if (appointmenttime == 0){
                    mAppointment_tb?.setToggleOff()
                    mAppointment_tv?.setText("")
                    mMainIndex = 0;
                    mSubIndex = 0;
                }
            }

            override fun onSelectTime(endHour: String, endMin: String, mainIndex: Int, subIndex: Int, appointTime: Int) {
                var time: String = endHour + ":" + endMin
                appointmenttime = appointTime
                mMainIndex = mainIndex
                mSubIndex = subIndex
                if (appointTime == 0){
                    mAppointment_tb?.setToggleOff()
                    mAppointment_tv?.setText("")
                }else{
                    mAppointment_tb?.setToggleOn()
                    // The label shows the end time picked in the dialog, followed by 完成.
                    mAppointment_tv?.setText("${time}完成")
                }

                timePickerDialog.dismiss()
            }

        })
    }

    /**
     * Builds the dialog summary from the mode name and the current wheels. Mode 33 at index 130
     * with 1 h 30 gives "风扇烤 180℃ 90分钟". An unknown mode gives an empty name.
     */
    private fun getName():String{
        var title = ""
        if (mSteamMode == 33) {
            title = "风扇烤"
        } else if (mSteamMode == 34) {
            title = "强烧烤"
        } else if (mSteamMode == 35) {
            title = "热风烧烤"
        } else if (mSteamMode == 36) {
            title = "上下烧烤"
        } else if (mSteamMode == 37) {
            title = "热风烤"
        } else if (mSteamMode == 38) {
            title = "立体热风"
        } else if (mSteamMode == 39) {
            title = "嫩烤"
        }
        val temp = 50 + mTemp_wv!!.currentItem
        val time = mHour_wv!!.currentItem*60 + mMinute_wv!!.currentItem
        return "$title $temp℃ ${time}分钟"
    }

    /**
     * Cook minutes from the wheels plus 10; a 0:30 setting gives 40.
     */
    private fun getWorkTime():Int{
        return mHour_wv!!.currentItem*60 + mMinute_wv!!.currentItem + 10
    }

}
