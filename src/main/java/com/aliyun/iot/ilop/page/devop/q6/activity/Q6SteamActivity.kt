/*
 * Lets the user pick one of two steam modes (1 and 2), a temperature, a cooking length and an
 * optional booking, then sends one start command to the panel device. The mode chooses each
 * wheel's range and the offset that turns a wheel index into degrees (35 or 101). Device
 * properties come in through EventBus events and are kept in q6ResponsePropDataBean, which the
 * start checks read. On success the callback writes the expected oven state into that bean and
 * returns it to the caller with SteamResultCode. initHour must run before any temperature call,
 * because it creates the shared mPickerConfig.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevStateEvent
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
import com.jzxiang.pickerview.adapters.NumericWheelAdapter
import com.jzxiang.pickerview.config.PickerConfig
import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.wheel.OnWheelChangedListener
import com.jzxiang.pickerview.wheel.WheelView
import com.umeng.analytics.MobclickAgent
import com.umeng.pagesdk.PageManger
import com.zcw.togglebutton.ToggleButton

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Q6 蒸汽烤
 */

@Route(path = "/dev/q6/steam", extras = 1)
class Q6SteamActivity : Q6DevBaseActivity() {
    private val TAG = Q6SteamActivity::class.java.simpleName
    /**
     * Device id read from the "iotId" extra in initData; device events whose iotId differs are
     * ignored.
     */
    private var iotId: String? = null
    /**
     * Last value of the hour wheel, set by getMaxHour; it is 5 in both modes.
     */
    private var maxHour: Int = 0
    private var mHour_wv: WheelView? = null
    private var mMinute_wv: WheelView? = null
    private var mTemp_wv: WheelView? = null
    private var mDev_classic_steammode_tv: TextView? = null
    private var mDev_fast_steammode_tv: TextView? = null
    private var mSweet_warning_tv: TextView? = null
    private var mNetwork_offline_tv: TextView? = null
    private var mSteam_appointment_tv: TextView? = null
    private var mAppointment_tv: TextView? = null
    private var mAppointment_tb: ToggleButton? = null
    private var mStart_to_cook_tv: TextView? = null
    private var mLinear_wheel: LinearLayout? = null

    private var mPickerConfig: PickerConfig? = null
    private var mHourAdapter: NumericWheelAdapter? = null
    private var mMinuteAdapter: NumericWheelAdapter? = null
    private var mTempAdapter: NumericWheelAdapter? = null

    /**
     * Cooking length in minutes and target temperature in degrees, written by startCooking and
     * read later by the start callback.
     */
    private var mCookTime: Int = 0
    private var mTemp: Int = 0
    /**
     * Five flags indexed from 1 by the check helpers, so index 1 maps to slot 0.
     */
    private val mCheckedArray = ArrayList<Boolean>()

    //蒸烤模式 1:经典蒸 2:快速蒸
    private var mSteamMode = 1
    /**
     * Latest property snapshot from device events; the start checks and the success callback both
     * read and change this same object.
     */
    private var q6ResponsePropDataBean: Q6ResponsePropDataBean? = null

    private var q6ResponsePropDataBeanDevResponsePropertiesBean: DevResponsePropertiesBean<Q6ResponsePropDataBean>? = null
    private var q6EventCallbackbean: EventCallbackbean<Q6ResponsePropDataBean>? = null
    /**
     * Booked time in minutes; 0 means no booking, and any other value makes startCooking require
     * the device to be powered on.
     */
    private var appointmenttime = 0//预约时间 分钟单位0就是没有储存

    /**
     * Wheel positions handed to the booking dialog and written back from its selection; closing
     * the dialog without a booking resets both to 0.
     */
    private var mMainIndex: Int = 18 //默认显示工序
    private var mSubIndex: Int = 0  //默认显示工序

    //私有方法
    private fun back() {
        finish()
    }

    /**
     * @methodName: bindViews<p>
     * @description: 初始化控件 <p>
     * @param: <br>
     * @return: <br>
     */
    private fun bindViews(v: View) {
        // initHeader must run first, because it looks up and hides the warning and offline banners
        // that later code uses.
        initHeader()
        mDev_classic_steammode_tv = findViewById(R.id.dev_classic_mode_tv)
        mDev_fast_steammode_tv = findViewById(R.id.dev_fast_steammode_tv)
        mTemp_wv = findViewById(R.id.temp_wv)
        mHour_wv = findViewById(R.id.hour_wv)
        mMinute_wv = findViewById(R.id.minute_wv)
        mSteam_appointment_tv = findViewById(R.id.steam_appointment_tv)
        mAppointment_tv = findViewById(R.id.appointment_tv)
        mAppointment_tb = findViewById(R.id.appointment_tb)
        mStart_to_cook_tv = findViewById(R.id.start_to_cook_tv)
        mDev_classic_steammode_tv!!.setOnClickListener(this)
        mDev_fast_steammode_tv!!.setOnClickListener(this)
        // Order matters: initHour creates mPickerConfig, and initTemp reads it through updateTemp.
        initHour()
        initTemp()
        mAppointment_tv!!.setOnClickListener(this)
        mTemp_wv!!.addChangingListener(tempListener)
        // The hour and minute wheels share one listener, so a change on either re-runs the minute
        // limits in updateMinutes.
        mHour_wv!!.addChangingListener(minute24Listener)
        mMinute_wv!!.addChangingListener(minute24Listener)
        mAppointment_tb = v.findViewById(R.id.appointment_tb)
        mStart_to_cook_tv = v.findViewById(R.id.start_to_cook_tv)
        // Switching on opens the booking dialog; switching off clears the booking to 0 and empties
        // its text.
        mAppointment_tb!!.setOnToggleChanged { on ->
            if (on) {
                showAppointmentDialog()//预约
            } else {
                appointmenttime = 0
                mAppointment_tv!!.text = ""
            }
        }
        mStart_to_cook_tv!!.setOnClickListener(this)
        initCheckArray()//检查
    }


    /**
     * @methodName: checkIfCookingTimeHasBeenSet<p>
     * @description: 检查指定的烹饪时间 是否已经被设置过 <p>
     * @param: <br>
     * @return: <br>
     */
    private fun checkIfCookingTimeHasBeenSet(index: Int): Boolean {
        // index is 1-based, so only 1..5 are valid; 0 or 6 throws IndexOutOfBoundsException.
        return mCheckedArray[index - 1]
    }

    /**
     * 检查设备状态是否可以进行操作
     * @return
     */
    private fun checkIfDevCtrlEnable(event: Int): Boolean {
        // Status 3 is the value onDevStateEvent treats as offline, so every action is blocked
        // while offline.
        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline)
            return false
        }
        // If the cached snapshot fails the check, it is refreshed once from the base class's
        // responsePropertiesBean and checked again; a second failure is shown as a timeout.
        if (!DevUtil.checkIfOperationEnable(panelDevice, q6ResponsePropDataBean)) {
            if (null != responsePropertiesBean) {
                q6ResponsePropDataBean = responsePropertiesBean!!.getData();
            }
            if (!DevUtil.checkIfOperationEnable(panelDevice, q6ResponsePropDataBean)) {
                showToast(R.string.err_operate_failed_time_out)
                return false;
            }

        }
        ArrayList<Any>()
        if (null != q6ResponsePropDataBean) {
            // A nonzero error code only blocks the action when DevUtil rejects this event code for
            // this product key.
            if (null != q6ResponsePropDataBean!!.getErrorCode() && q6ResponsePropDataBean!!.getErrorCode().getValue() != 0) {
                var iErrorCode = Q6DevUtil.getErrorCode(q6ResponsePropDataBean)
                if (!DevUtil.checkIfDevErrorEnable("a17JZbZVctc", event, iErrorCode)) {
                    showToast(R.string.hint_error_warning)
                    return false
                }
            }
        }
        return true
    }

    private fun getMaxHour() {
        if (mSteamMode == 1) {//经典模式
            maxHour = 5
        } else if (mSteamMode === 2) {//快速模式
            maxHour = 5
        }
    }

    private fun getName(): String {
        var mCurrentTemp = 0
        var name = ""
        if (mSteamMode == 1) {//经典模式
            // Wheel index plus the mode's offset gives degrees; e.g. mode 1, index 65 gives 100℃,
            // and hour 1 with minute 30 gives 90 minutes in the label.
            mCurrentTemp = mTemp_wv!!.currentItem + 35
            name = "经典蒸"
        } else if (mSteamMode === 2) {//快速模式
            mCurrentTemp = mTemp_wv!!.currentItem + 101
            name = "快速蒸"
        }
        val curTime = mHour_wv!!.currentItem * 60 + mMinute_wv!!.currentItem
        return name + " " + mCurrentTemp + "℃" + " " + curTime + "" + "分钟"
    }

    private fun getWorkTime(): Int {
        val curTime = mHour_wv!!.currentItem * 60 + mMinute_wv!!.currentItem
        // Adds 10 to the chosen length in minutes, e.g. 1 h 30 min gives 90 + 10 = 100, and the
        // dialog gets that value.
        return curTime + 10
    }

    private fun initCheckArray(){
        mCheckedArray.add(false)
        mCheckedArray.add(false)
        mCheckedArray.add(false)
        mCheckedArray.add(false)
        mCheckedArray.add(false)
    }

    /**
     * @methodName: initHeader<p>
     * @description: 初始化顶部 <p>
     * @param: <br>
     * @return: <br>
     */
    private fun initHeader() {
        ToolbarHelper.setToolBarRightImg(this, resources.getString(R.string.dev_part_steammode), R.mipmap.icon_more_dark, { back() }, { DevQ6RouterUtil.goToQ6DeviceSettingActivity(this, iotId) })
        mSweet_warning_tv = findViewById(R.id.sweet_warning_tv)
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv)
        mSweet_warning_tv!!.setOnClickListener(this)
        mNetwork_offline_tv!!.setOnClickListener(this)
        mSweet_warning_tv!!.visibility = View.GONE
        mNetwork_offline_tv!!.visibility = View.GONE
    }

    /**
     * @methodName: initTimePickerDialog<p>
     * @description: 初始化时间选择器 <p>
     * @param: <br>
     * @return: <br>
     */
    private fun initTimePickerDialog() {
        val dialog = AppointTimeDialog()
        // Passes the label, the length from getWorkTime, 24 and the saved wheel positions; the
        // listener below writes the user's choice back into appointmenttime and both indices.
        dialog.showAppointDialog(this, getName(), getWorkTime(), 24, mMainIndex, mSubIndex, object :
            OnSelectTimeListener {

            override fun onDismiss() {
                // Closing without a booking switches the toggle off and clears the text, so the
                // toggle never shows on with no time stored.
                if (appointmenttime === 0) {
                    if (mAppointment_tb != null) {
                        mAppointment_tb!!.setToggleOff()
                    }
                    if (mAppointment_tv != null) {
                        mAppointment_tv!!.text = ""
                    }
                    mMainIndex = 0
                    mSubIndex = 0
                }
            }

            // interval becomes appointmenttime in minutes; 0 is treated like a cancel, and any
            // other value shows the finish time as endHour:endMin.
            override fun onSelectTime(endHour: String, endMin: String, mMainIndex0: Int, mSubIndex0: Int, interval: Int) {
                val interval2 = interval;
                val endtime = "$endHour:$endMin"
                mMainIndex = mMainIndex0;
                mSubIndex = mSubIndex0;
                appointmenttime = interval2;
                if (interval2 === 0) {
                    if (mAppointment_tb != null) {
                        mAppointment_tb!!.setToggleOff()
                    }
                    if (mAppointment_tv != null) {
                        mAppointment_tv!!.text = ""
                    }
                } else {
                    if (mAppointment_tb != null) {
                        mAppointment_tb!!.setToggleOn()
                    }
                    if (mAppointment_tv != null) {
                        mAppointment_tv!!.text = endtime + "完成"
                    }
                }
                dialog.dismiss()
            }
        });
    }

    /**
     * @methodName: showAppointmentDialog<p>
     * @description: 弹出预约对话框 <p>
     * @param: <br>
     * @return: <br>
     */
    private fun showAppointmentDialog() {
        initTimePickerDialog()
    }

    /**
     * @methodName: startCooking<p>
     * @description: 开始烹饪事件 <p>
     * @param: <br>
     * @return: <br>
     */
    private fun startCooking() {
        if (mSteamMode == 1) {//经典模式
            // The same offsets as getName, so the value sent matches the label the dialog showed.
            mTemp = mTemp_wv!!.currentItem + 35
        } else if (mSteamMode === 2) {//快速模式
            mTemp = mTemp_wv!!.currentItem + 101
        }
        var curTime = mHour_wv!!.currentItem * 60 + mMinute_wv!!.currentItem
        mCookTime = curTime
        // Without a booking the command is sent at once; with a booking and system power at 0, a
        // dialog offers to power on and the method returns without starting, so the user must
        // press start again.
        when (appointmenttime) {
            0 -> {
            }
            else -> {
                if (q6ResponsePropDataBean!!.sysPower.value == 0) {
                    HxrDialog.builder(this)
                        .setTitle("")
                        .setContent("预约蒸烤模式需先开启设备，请在开机后再次点击\"一键启动\"")
                        .setLeftColorRes(resources.getColor(R.color.color_4178F5))
                        .setLeftTxet("确认开机")
                        .setLeftClick { dialog, which ->
                            panelDevice!!.setSysPower(1, IPanelCallback { isSuccess, outParam ->
                            })
                            dialog.dismiss()

                        }
                        .show()
                    return
                }
            }
        }
        // appointmenttime goes as the booking in minutes; the result is handled by
        // setSteamCookingTimeCallBack.
        panelDevice!!.startCooking(mSteamMode, mTemp, mCookTime, appointmenttime, setSteamCookingTimeCallBack);//开始工作
    }

    /**
     * @methodName: updateCookingTimeAllToFalse<p>
     * @description: 菜谱状态都设置为false <p>
     * @param: <br>
     * @return: <br>
     */
    private fun updateCookingTimeAllToFalse() {
        var count = mCheckedArray.size
        // Keeps the list at its size and sets each of its flags to false.
        for (i in 0 until count) {
            mCheckedArray[i] = false
        }
    }

    /**
     * @methodName: updateCookingTimeCheckArray<p>
     * @description: 更新设备的菜谱状态 <p>
     * @param: [index, boolean]指定的位置 <br>
     * @return: <br>
     */
    private fun updateCookingTimeCheckArray(index: Int, isChecked: Boolean) {
        mCheckedArray[index - 1] = isChecked
    }

    // 根据meg 更新相关UI
    private fun updateErrorUI() {
        // Event code 111 is the same one the start button checks; if control is refused, the
        // caller gets QuitSteamErrorCode and this screen closes.
        if (!checkIfDevCtrlEnable(111)) {
            val intent = Intent()
            setResult(RouterUtil.QuitSteamErrorCode, intent)
            finish()
        }
    }

    /**
     * @methodName: updateTimePicker<p>
     * @description: 更新预约时间 <p>
     * @param: <br>
     * @return: <br>
     */
    private fun updateTimePicker(l: Long) {
        // l is a booking in minutes; 0 switches the toggle off and hides the text, and any other
        // value shows it through Utils.getIntMinsToString.
        appointmenttime = l.toInt()
        var itime = appointmenttime
        if (l === 0L) {
            mAppointment_tb!!.setToggleOff()
            mAppointment_tv!!.visibility = View.GONE
        } else {
            var appointmentText = Utils.getIntMinsToString(itime)
            mAppointment_tv!!.text = appointmentText
            mAppointment_tb!!.setToggleOn()
            mAppointment_tv!!.visibility = View.VISIBLE
        }
    }

    /**
     * 更新界面
     */
    private fun updateui(q6ResponsePropDataBean: Q6ResponsePropDataBean?) {
        if (null != q6ResponsePropDataBean) {
            //门当前状态
            if (null != q6ResponsePropDataBean.stOvDoorState) {
                q6ResponsePropDataBean.stOvDoorState.value
            }
            mCheckedArray[0]
        }

    }


    /**
     * @methodName: widgetClick<p>
     * @description: 控件点击事件 <p>
     * @param: <br>
     * @return: <br>
     */
    override fun widgetClick(v: View) {
        when (v.id) {
            // Changing mode rebuilds both wheels, so hour, minute and temperature go back to that
            // mode's defaults (mode 1: 0 h 20 min, 100℃; mode 2: 0 h 10 min, 120℃).
            R.id.dev_classic_mode_tv -> {
                mSteamMode = 1
                Q6DevUtil.changeSteamItemToPressed(this, mDev_classic_steammode_tv)
                Q6DevUtil.changeSteamItemToUnPressed(this, mDev_fast_steammode_tv)
                initHour()
                initTemp()
            }
            R.id.dev_fast_steammode_tv -> {
                mSteamMode = 2
                Q6DevUtil.changeSteamItemToPressed(this, mDev_fast_steammode_tv)
                Q6DevUtil.changeSteamItemToUnPressed(this, mDev_classic_steammode_tv)
                initHour()
                initTemp()
            }

            R.id.start_to_cook_tv -> {//一键启动
                // The control and door checks come first; only then is stOvState read, where any
                // nonzero value is treated as working and starting is refused.
                if (checkIfDevCtrlEnable(111) && checkIfDoorClosed(q6ResponsePropDataBean)) {
                    if (q6ResponsePropDataBean!!.stOvState.value != 0) {//工作中
                        showToast(R.string.hint_cookmenu_dev_running_stop)
                    } else {
                        startCooking()
                    }
                }
            }
            R.id.network_offline_tv -> {
                // The banner's shown text picks the target, so it must match the strings set in
                // refreshUIToOfflineMode: network error leads to system network settings, offline
                // leads to the help page.
                if (mNetwork_offline_tv!!.text == getString(R.string.hint_dev_network_err)) {
                    RouterUtil.goToSysNetworkSetting(this)
                } else if (mNetwork_offline_tv!!.text == getString(R.string.hint_dev_offline_err)) {
                    RouterUtil.goToOfflineHelpActivity(this, "a17JZbZVctc")
                }
            }
            R.id.appointment_tv -> {
                showAppointmentDialog()
            }

        }


    }


    override fun bindLayout(): Int {
        return R.layout.activity_q6_steam
    }

    override fun initView(contextView: View) {
        bindViews(contextView)
    }

    override fun initData() {
        val bundle = intent.extras
        bundle?.let {
            iotId = bundle.getString("iotId")
        }
    }

    /**
     * @methodName: onActivityResult<p>
     * @description: activity回调 <p>
     * @param: <br>
     * @return: <br>
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // FinishResultCode and QuitSteamErrorCode are passed on to this screen's caller before
        // closing; a name-change result changes nothing here.
        if (requestCode === RouterUtil.RequestCode) {
            if (resultCode === RouterUtil.FinishResultCode) {
                setResult(RouterUtil.FinishResultCode, Intent())
                finish()
            } else if (resultCode === RouterUtil.ModifyDevNameResultCode) {


            } else if (requestCode === RouterUtil.RequestCode && resultCode === RouterUtil.QuitSteamErrorCode) {
                //退出蒸烤模式
                setResult(RouterUtil.QuitSteamErrorCode, Intent())
                finish()
            }
        }
    }

    override fun onBackPressed() {
        back()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    //监听物模型数据更新事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevInfoEvent(event: UpdateDevInfoEvent<*>) {
        Log.i(TAG, "message is " + event.message)
        // Only events for this device and this product key are handled.
        if (iotId != event.iotId || !DevUtil.isEqual(event.productKey, "a17JZbZVctc")) {
            return
        }

        // Both payload shapes carry the same property bean, one in items and one in data; either
        // one replaces the cached snapshot.
        if (event.data is EventCallbackbean<*>) {
            q6EventCallbackbean = event.data as EventCallbackbean<Q6ResponsePropDataBean>
            q6ResponsePropDataBean = q6EventCallbackbean!!.items
            updateui(q6ResponsePropDataBean)
        } else if (event.data is DevResponsePropertiesBean<*>) {
            q6ResponsePropDataBeanDevResponsePropertiesBean = event.data as DevResponsePropertiesBean<Q6ResponsePropDataBean>
            q6ResponsePropDataBean = q6ResponsePropDataBeanDevResponsePropertiesBean!!.data
            updateui(q6ResponsePropDataBean)
        }
    }

    //监听设备上下线事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevStateEvent(event: UpdateDevStateEvent) {
        Log.i(TAG, "message is " + event.message)
        // Only 1 (online) and 3 (offline) change the UI; any other status is only stored, where
        // checkIfDevCtrlEnable reads it.
        devStatus = event.statusBean
        if (devStatus == 1) {
            refreshUIToOnline()
        } else if (devStatus == 3) {
            refreshUIToOfflineMode(1)
        }
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        MobclickAgent.onPause(this)
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        MarsBuriedUtil.getInstance().onResume(this)
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    /**
     * @methodName: refreshUIToOfflineMode<p>
     * @description: 更新界面为离线模式 <p>
     * @param: [reason] 更新界面为离线模式的原因，, 1:设备离线 2:网络断开 <br>
     * @return: <br>
     */
    override fun refreshUIToOfflineMode(reason: Int) {
        mNetwork_offline_tv!!.visibility = View.VISIBLE
        // Start is made unclickable while the banner shows; refreshUIToOnline restores both. A
        // reason other than 1 or 2 keeps the banner's earlier text.
        mStart_to_cook_tv!!.isClickable = false
        when (reason) {
            1 -> {
                mNetwork_offline_tv!!.setText(R.string.hint_dev_offline_err)
            }
            2 -> {
                mNetwork_offline_tv!!.setText(R.string.hint_dev_network_err)
            }
        }
    }

    /**
     * @methodName: refreshUIToOnline<p>
     * @description: 更新界面为在线模式 <p>
     * @param: <br>
     * @return: <br>
     */
    override fun refreshUIToOnline() {
        mNetwork_offline_tv!!.visibility = View.GONE
        mStart_to_cook_tv!!.isClickable = true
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

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }


    var minute24Listener = OnWheelChangedListener { wheel, oldValue, newValue ->
        updateMinutes()
    }

    fun updateMinutes() {
        getMaxHour()
        // At the top hour the minutes are forced to 0, so the longest length is 5 h 00 = 300
        // minutes; at hour 0 a minute of 0 is raised to 1, so the length is never 0.
        if (mHour_wv!!.currentItem == maxHour) {
            mMinute_wv!!.currentItem = 0
        }
        if (mHour_wv!!.currentItem == 0) {
            if (mMinute_wv!!.currentItem == 0) {
                mMinute_wv!!.currentItem = 1
            }
        }
        // The minute adapter always spans 0..59, so a wheel index equals its minute value.
        mMinuteAdapter = NumericWheelAdapter(
            this,
            0,
            59,
            "%02d",
            mPickerConfig!!.mMinute
        )
        mMinuteAdapter!!.setConfig(mPickerConfig)
        mMinute_wv!!.viewAdapter = mMinuteAdapter
    }


    var tempListener = OnWheelChangedListener { wheel, oldValue, newValue ->
        updateTemp()
    }
    fun initHour(){
        getMaxHour()
        // A new PickerConfig is made on every call; updateTemp and updateMinutes use it
        // afterwards.
        mPickerConfig = PickerConfig()
        mPickerConfig!!.mType = Type.HOURS_MINS_5
        mPickerConfig!!.mCurrentHour = 0
        if (mSteamMode == 1) {
            mPickerConfig!!.mCurrentMinute = 20
        } else if (mSteamMode === 2) {
            mPickerConfig!!.mCurrentMinute = 10
        }
        mHourAdapter = NumericWheelAdapter(
            this,//时间数据
            0,
            maxHour,
            "%02d",
            mPickerConfig!!.mHour
        )
        mHourAdapter!!.setConfig(mPickerConfig)
        mHour_wv!!.viewAdapter = mHourAdapter
        mHour_wv!!.currentItem = mPickerConfig!!.mCurrentHour//默认显示自定义的时间
        mHour_wv!!.setCyclic(mPickerConfig!!.cyclic)
        // updateMinutes runs while the hour is 0, which may raise the minute to 1; the mode
        // default set next replaces that value.
        updateMinutes()
        mMinute_wv!!.currentItem = mPickerConfig!!.mCurrentMinute
        mMinute_wv!!.setCyclic(mPickerConfig!!.cyclic)
    }

    fun updateTemp() {
        if (mSteamMode == 1) {
            // Mode 1 spans 35..100 and mode 2 spans 101..120 (20 items), which matches the offsets
            // used in getName and startCooking.
            mTempAdapter = NumericWheelAdapter(
                this,
                35,
                100,
                "%02d", mPickerConfig!!.mTemp
            )
        } else if (mSteamMode === 2) {
            mTempAdapter = NumericWheelAdapter(
                this,
                101,
                120,
                "%02d",
                mPickerConfig!!.mTemp
            )
        }
        mTempAdapter!!.setConfig(mPickerConfig)
        mTemp_wv!!.viewAdapter = mTempAdapter
    }
    fun initTemp(){
        updateTemp()
        if (mSteamMode == 1) {
            mPickerConfig!!.mDefaultTemp  = 100
            // The index is the default minus the offset: 100 − 35 = 65, or in mode 2, 120 − 101 =
            // 19, the last item.
            mTemp_wv!!.currentItem = mPickerConfig!!.mDefaultTemp  - 35
        } else if (mSteamMode === 2) {
            mPickerConfig!!.mDefaultTemp = 120

            mTemp_wv!!.currentItem = mPickerConfig!!.mDefaultTemp - 101
        }
        mTemp_wv!!.setCyclic(mPickerConfig!!.cyclic);
    }

    //启动蒸烤回调
    private val  setSteamCookingTimeCallBack: IPanelCallback =  IPanelCallback { isSuccess, outParam ->
        if (!TextUtils.isEmpty(outParam.toString())) {
            Log.d(TAG, "setSteamCookingTimeCallBack" + outParam);
        }
        // On success the bean is updated locally to the state the start should produce: stOvState
        // 1 when booked, otherwise 2, and both set and remaining timers equal to mCookTime and
        // appointmenttime.
        if (isSuccess) {
            val intent = Intent()
            val bundle = Bundle()
            // If no snapshot has arrived yet, a successful start leaves the screen open and
            // returns nothing to the caller.
            if (q6ResponsePropDataBean != null) {
                val map = HashMap<String, String>()
                if (appointmenttime != 0) {
                    val stOvState = StOvState(1)
                    q6ResponsePropDataBean!!.stOvState = stOvState
                    map["isBook"] = "1"
                } else {
                    map["isBook"] = "0"
                    val stOvState = StOvState(2)
                    q6ResponsePropDataBean!!.stOvState= stOvState
                }
                val stOvMode = StOvMode(mSteamMode)
                q6ResponsePropDataBean!!.stOvMode= stOvMode
                val stOvSetTimer = StOvSetTimer(mCookTime)
                q6ResponsePropDataBean!!.stOvSetTimer = stOvSetTimer
                val stOvSetTimerLeft = StOvSetTimerLeft(mCookTime)
                q6ResponsePropDataBean!!.stOvSetTimerLeft = stOvSetTimerLeft
                val stOvOrderTimer = StOvOrderTimer(appointmenttime)
                q6ResponsePropDataBean!!.stOvOrderTimer = stOvOrderTimer
                val stOvOrderTimerLeft = StOvOrderTimerLeft(appointmenttime)
                q6ResponsePropDataBean!!.stOvOrderTimerLeft = stOvOrderTimerLeft
                map["deviceType"] = "Q6BC"
                map["mode"] = mSteamMode.toString()
                if (!TextUtils.isEmpty(iotId)) {
                    map["iotId"] = iotId ?: ""
                }
                // Logs the start event with the booking flag, the mode and the device id when one
                // is known.
                MarsBuriedUtil.getInstance().onEventObjectWithUser("SMART_CONTROL_STEAM_TOAST_START", map)
                bundle.putSerializable("responsePropertiesBean", q6ResponsePropDataBean)
                intent.putExtras(bundle)
                // The caller gets the updated bean under "responsePropertiesBean" along with
                // SteamResultCode.
                setResult(RouterUtil.SteamResultCode, intent)
                finish()
            }
        } else {
            showToast(R.string.error_start_steam_power_failed)
        }

    }
}
