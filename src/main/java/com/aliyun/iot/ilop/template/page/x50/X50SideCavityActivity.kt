/*
 * Shows the cooking page for one side cavity of an integrated stove. The three wheels (mode,
 * temperature, minutes) and an optional delayed-start picker feed a single property write to the
 * device. initContentView reads the side and iotId from the launch extras, finds the device,
 * caches its left and right cavity property objects and registers a status listener and a property
 * listener. Only after that does it build the views, because the views read the product key and
 * the side. Pressing start runs a chain of guards (online, cavity idle, door closed, error code
 * allows the chosen heating kind) before startCooking sends the map, and onDestroy removes the
 * listeners registered at setup.
 */
package com.aliyun.iot.ilop.template.page.x50

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.alink.linksdk.tools.AError
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOperationImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOrderTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvOperationImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvOrderTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvStateImpl
import com.aliyun.iot.ilop.router.DevX50RouterUtil
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.template.page.x50.dialog.X50WheelPickerHelper
import com.aliyun.iot.ilop.utils.ToolbarHelper
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson
import com.jzxiang.pickerview.DoubleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener
import com.jzxiang.pickerview.wheel.WheelView

/**
 * 侧腔烹饪页：蒸烤/速蒸
 */

@Route(path = "/dev/x50/sidecavity", extras = 1)
class X50SideCavityActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(), View.OnClickListener {
    private val TAG = X50SideCavityActivity::class.java.simpleName
    /**
     * Starts as the left cavity and is replaced from the "side" extra in initContentView before
     * any view is built. The title and door text branch on value 0, which selects the L-prefixed
     * properties, while the start flow compares against the enum constants.
     */
    private var currentSide = SideEnum.LEFT_CAVITY
    private var mMulti_step_steam_ll: LinearLayout? = null
    private var mDevice: CommonMarsDevice? = null
    private var iotId: String? = null
    /**
     * The L- and R-prefixed property objects are taken from the device once in initContentView.
     * After that they are only read, by the door text and by the start guards in onClick.
     */
    private var mLStOvOrderTimerImpl: LStOvOrderTimerImpl? = null
    private var mLStOvOperationImpl: LStOvOperationImpl? = null
    private var mLStOvModeImpl: LStOvModeImpl? = null
    private var mLStOvSetTempImpl: LStOvSetTempImpl? = null
    private var mLStOvSetTimerImpl: LStOvSetTimerImpl? = null
    private var mLStOvDoorStateImpl: LStOvDoorStateImpl? = null
    private var mLStOvStateImpl: LStOvStateImpl? = null
    private var mRStOvModeImpl: RStOvModeImpl? = null
    private var mRStOvOrderTimerImpl: RStOvOrderTimerImpl? = null
    private var mRStOvOperationImpl: RStOvOperationImpl? = null
    private var mRStOvSetTempImpl: RStOvSetTempImpl? = null
    private var mRStOvSetTimerImpl: RStOvSetTimerImpl? = null
    private var mRStOvDoorStateImpl: RStOvDoorStateImpl? = null
    private var mRStOvStateImpl: RStOvStateImpl? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    /**
     * Kept so onDestroy can unregister the same listener instance from mStatusProperty.
     */
    private var mStatusChangeListener: OnParamChangeListener<StatusEnum>? = null
    private var mAppointmentTv: TextView? = null
    /**
     * Delay before the start, in minutes, set by the appointment picker as hours*60+minutes. A
     * value of 0 means start now, and startCooking then leaves out the order timer.
     */
    private var mAppointmentTime = 0
    private var mStart_to_cook_ll: LinearLayout? = null
    private var mStartToCookTopHintTv: TextView? = null
    private var mStartToCookHintTv: TextView? = null
    private var mCook_door_title_tv: TextView? = null
    private var mCook_door_state_tv: TextView? = null
    /**
     * Declared lateinit, so onDestroy checks isInitialized first; if initContentView failed before
     * assigning it, reading it would throw.
     */
    private lateinit var devicePropertiesChangeListener: OnDevicePropertiesChangeListener
    /**
     * Assigned in initContentView before initView runs; initView and startCooking read it, so
     * touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mProductKey: String
    lateinit var deviceName: String
    private var mX50WheelPickerHelper: X50WheelPickerHelper? = null
    private var mMulti_step_steam_tv: TextView? = null
    /**
     * errorCodeService is built from the product key, and errorCodeImpl holds the device's
     * ErrorCode property. The state of errorCodeImpl, read as an Int, is the code the enable
     * checks test.
     */
    private var errorCodeService: ErrorCodeServiceImpl? = null
    private var errorCodeImpl: ErrorCodeImpl? = null
    private var mSweet_warning_tv: TextView? = null
    private var mNetwork_offline_tv: TextView? = null
    /**
     * Finishing the activity is the whole back action; onBackPressed routes here instead of the
     * default handling.
     */
    private fun back() {
        finish()
    }

    private fun initHeader() {
        // Title is the side description plus "蒸烤" for value 0, or plus "速蒸" for any other side.
        val titleName = if (currentSide.value == 0) {
            currentSide.desc + "蒸烤"
        } else {
            currentSide.desc + "速蒸"
        }
        ToolbarHelper.setToolBar(this, titleName)
        // Both banners start hidden. Taps on them are handled in onClick according to the text
        // they currently show.
        mSweet_warning_tv = findViewById<View>(R.id.sweet_warning_tv) as TextView
        mNetwork_offline_tv = findViewById<View>(R.id.network_offline_tv) as TextView
        mSweet_warning_tv?.setOnClickListener(this)
        mNetwork_offline_tv?.setOnClickListener(this)
        mSweet_warning_tv?.visibility = View.GONE
        mNetwork_offline_tv?.visibility = View.GONE
    }

    /**
     * Must run after initContentView has set mProductKey, currentSide and the door property
     * objects, since the picker helper, the multi-step row and the initial door text read them.
     * The view parameter is not used; all lookups go through the activity's findViewById.
     */
    private fun initView(view: View) {
        initHeader()
        val modeWheelView = findViewById<View>(R.id.mode_wv) as WheelView
        val tempWheelView = findViewById<View>(R.id.temp_wv) as WheelView
        val minuteWheelView = findViewById<View>(R.id.minute_wv) as WheelView
        // The helper owns the three wheels, and startCooking later asks it for mode, temperature
        // and minutes, so it is where the chosen settings live.
        val wheelPickerHelper = X50WheelPickerHelper(this, mProductKey, modeWheelView, tempWheelView, minuteWheelView, currentSide)
        mX50WheelPickerHelper = wheelPickerHelper
        mX50WheelPickerHelper?.initConfig()
        mMulti_step_steam_ll = findViewById<View>(R.id.multi_step_steam_ll) as LinearLayout
        mMulti_step_steam_tv = findViewById<View>(R.id.multi_step_tv) as TextView
        mMulti_step_steam_tv?.setOnClickListener(this)
        // For X50BCZ the multi-step row shows only on the left cavity. X5BCZ02 never shows it, and
        // any other product keeps the layout's own visibility.
        if (mProductKey == DeviceInfoEnum.X50BCZ.productKey) {
            mMulti_step_steam_ll?.visibility = if (currentSide == SideEnum.LEFT_CAVITY) View.VISIBLE else View.GONE
        } else if (mProductKey == DeviceInfoEnum.X5BCZ02.productKey) {
            mMulti_step_steam_ll?.visibility = View.GONE
        }
        mStartToCookTopHintTv = findViewById(R.id.start_to_cook_top_hint_tv)
        mAppointmentTv = findViewById<View>(R.id.appointment_tv) as TextView
        mAppointmentTv?.setOnClickListener(this)
        mStart_to_cook_ll = findViewById<View>(R.id.start_to_cook_ll) as LinearLayout
        mStart_to_cook_ll?.setOnClickListener(this)
        mCook_door_title_tv = findViewById<View>(R.id.door_title_tv) as TextView
        mCook_door_title_tv?.setText(currentSide.desc + "门")
        mCook_door_state_tv = findViewById<View>(R.id.steam_door_state_tv) as TextView
        // Sets the initial door text; afterwards devicePropertiesChangeListener rewrites it on
        // each property change. A null door state gives a null text.
        mCook_door_state_tv?.setText(
                if (currentSide.value == 0) {
                    mLStOvDoorStateImpl?.state?.desc
                } else {
                    mRStOvDoorStateImpl?.state?.desc
                })
        mStartToCookHintTv = findViewById(R.id.start_to_cook_hint_tv)
        // Each mode change on the wheel refreshes the hint under the start button.
        mX50WheelPickerHelper?.setOnModeChangeListener(object : X50WheelPickerHelper.OnModeChangeListener {
            override fun changeMode(mode: Int) {
                mStartToCookHintTv?.setText(getCookHintString(mode))
            }
        })

        // Before any wheel change, the hint assumes the classic steam mode.
        mStartToCookHintTv?.setText(getCookHintString(LStOvModeEnum.MODE_CLASSIC_STEAM.value))
    }

    /**
     * On the left cavity, the three steam-type modes get the with-water hint and any other mode
     * gets the plain one. The right cavity always gets the with-water hint, whatever the mode.
     */
    fun getCookHintString(mode: Int): String {
        return if (currentSide == SideEnum.LEFT_CAVITY) { //左侧腔
            if (checkIfModeIsSteam(mode)) {
                getString(R.string.hint_put_food_in_left_cavity_with_water)
            } else {
                getString(R.string.hint_put_food_in_left_cavity)
            }
        } else {
            getString(R.string.hint_put_food_in_right_cavity_with_water)
        }
    }

    /**
     * True for classic steam, fast steam and vapor baking, compared against LStOvModeEnum values
     * even when the mode comes from the right cavity.
     */
    fun checkIfModeIsSteam(mode: Int): Boolean {
        return mode == LStOvModeEnum.MODE_CLASSIC_STEAM.value || mode == LStOvModeEnum.MODE_FAST_STEAM.value
                || mode == LStOvModeEnum.MODE_VAPOR_BAKING.value
    }

    /**
     * Hour column for the delayed start runs 00 to 11, so the longest delay is 11*60+59 = 719
     * minutes.
     */
    private val appointHours = arrayListOf("00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11")
    /**
     * Minute column, refilled with "00".."59" in initContentView; it is cleared first so repeated
     * setup does not duplicate entries.
     */
    private val appointMins = ArrayList<String>()
    /**
     * The wheels are non-cyclic, so scrolling stops at the ends of both lists.
     */
    private fun showAppointmentDialog() {
        DoubleColumnPickerDialog.Builder<String>()
                .setTag(resources.getString(R.string.steam_book_title))
                .setTitle("")
                .setFristList(appointHours)
                .setSecondList(appointMins)
                .setFirstUnit("时")
                .setSecondUnit("分钟")
                .setLastLabel("后启动")
                .setCyclic(false)
                .setSelectListener(object : OnDoubleColumnSelectListener<String> {
                    override fun onDateSet(dialog: DialogFragment?, t0: String?, t1: String?) {
                        val start = t0 ?: "01"
                        val end = t1 ?: "00"
                        val time = "$start:$end"
                        // Picking "02" and "30" shows the label "02:30" and gives mAppointmentTime
                        // = 2*60+30 = 150.
                        mAppointmentTime = t0!!.toInt() * 60 + t1!!.toInt()
                        // Picking "00" and "00" resets the delay to 0, restores the start-cooking
                        // label and shows 关闭 instead of a time.
                        if ("00" == t0 && "00" == t1) {
                            mStartToCookTopHintTv?.setText("开始烹饪")
                            mAppointmentTv?.setText("关闭")
                        } else {
                            mStartToCookTopHintTv?.setText("开始预约")
                            mAppointmentTv?.setText(time)
                        }
                        dialog?.dismiss()
                    }

                    // Cancelling leaves the previous delay and labels unchanged.
                    override fun cancelDateSet(t1: String?, t2: String?) {
                    }
                }).build().commitShow(this)
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_x50_side_cavity
    }


    override fun initContentView(root: View?) {
        super.initContentView(root)
        val intent = intent
        val bundle = intent.extras
        // A missing iotId falls back to an empty string, so the !! below does not throw; the
        // device lookup then decides what happens.
        iotId = bundle?.getString("iotId") ?: ""
        val side = bundle?.getString("side")
        // The side extra is a numeric string: a missing extra means 0, while a non-numeric one
        // makes toInt throw.
        currentSide = SideEnum.getEnumByValue(side?.toInt() ?: 0)
        // Builds the minute labels "00".."59", zero-padded below 10.
        appointMins.clear()
        for (i in 0..59) {
            if (i < 10) {
                appointMins.add("0$i")
            } else {
                appointMins.add("$i")
            }
        }
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        // If no device is found, the product key stays empty and all property objects stay null.
        // With null states, the idle check in onClick fails and shows the running hint.
        mProductKey = mDevice?.productKey ?: ""
        errorCodeService = ErrorCodeServiceImpl(mProductKey)
        mDevice?.let {
            // Each cast expects the device to return an object of exactly this type; a missing or
            // different property makes the non-null cast throw here.
            mLStOvOrderTimerImpl = it.getParamImpl("LStOvOrderTimer") as LStOvOrderTimerImpl
            mLStOvOperationImpl = it.getParamImpl("LStOvOperation") as LStOvOperationImpl
            mLStOvModeImpl = it.getParamImpl("LStOvMode") as LStOvModeImpl
            mLStOvSetTempImpl = it.getParamImpl("LStOvSetTemp") as LStOvSetTempImpl
            mLStOvSetTimerImpl = it.getParamImpl("LStOvSetTimer") as LStOvSetTimerImpl
            mLStOvDoorStateImpl = it.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
            mLStOvStateImpl = it.getParamImpl("LStOvState") as LStOvStateImpl
            mRStOvModeImpl = it.getParamImpl("RStOvMode") as RStOvModeImpl
            mRStOvOrderTimerImpl = it.getParamImpl("RStOvOrderTimer") as RStOvOrderTimerImpl
            mRStOvOperationImpl = it.getParamImpl("RStOvOperation") as RStOvOperationImpl
            mRStOvSetTempImpl = it.getParamImpl("RStOvSetTemp") as RStOvSetTempImpl
            mRStOvSetTimerImpl = it.getParamImpl("RStOvSetTimer") as RStOvSetTimerImpl
            mRStOvDoorStateImpl = it.getParamImpl("RStOvDoorState") as RStOvDoorStateImpl
            mRStOvStateImpl = it.getParamImpl("RStOvState") as RStOvStateImpl
            errorCodeImpl = it.getParamImpl("ErrorCode") as ErrorCodeImpl
            mStatusProperty = it.getDeviceStatusProperty()
            mStatusProperty?.let {
                // This listener only logs. The offline test in onClick reads mStatusProperty.state
                // directly instead.
                val statusListener = object : OnParamChangeListener<StatusEnum> {
                    override fun onChange(paramName: String, data: StatusEnum) {
                        Logger.t(TAG).d("接收到设备的实时状态为" + paramName + "==" + data.desc)
                    }

                }
                mStatusChangeListener = statusListener
                it.addOnParamChangeListener(statusListener)
                Logger.t(TAG).d("设备状态为==" + it.state.desc)
            }
        }

        // On any property change, only the door text is refreshed, using the same side choice as
        // initView.
        devicePropertiesChangeListener = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                mCook_door_state_tv?.let {
                    it.setText(
                            if (currentSide.value == 0) {
                                mLStOvDoorStateImpl?.state?.desc
                            } else {
                                mRStOvDoorStateImpl?.state?.desc
                            })
                }
            }
        }
        //监听设备的属性的变化
        mDevice?.addDevicePropertiesListener(devicePropertiesChangeListener)

        // Hides the base page's title bar, since initHeader sets up its own toolbar.
        viewExtras.titleBar.hideDefaultTitleBar()

        // The views are built last, once every piece of device state they read is in place.
        initView(root!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the page launched with DevX50RouterUtil.RequestCode closes this
        // page too; any other result leaves it open.
        if (requestCode == DevX50RouterUtil.RequestCode && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onBackPressed() {
        back()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //预约
            R.id.appointment_tv -> {
                // Returns early when Utils.isFastClick reports a quick repeat tap, so one tap
                // opens one dialog.
                if (Utils.isFastClick()) {
                    return
                }
                showAppointmentDialog()
            }
            //多阶蒸
            R.id.multi_step_tv -> {
                // Opens the multi-step page for this device, passing the numeric side value.
                DevX50RouterUtil.goToX50MultiStepActivity(this, iotId, currentSide.value)
            }
            R.id.start_to_cook_ll -> {
                if (Utils.isFastClick()) {
                    return
                }
                // The guards run in order: offline, cavity busy, door open, error code. Each
                // failing guard shows its message and stops, so startCooking runs only when all of
                // them pass.
                if (mStatusProperty?.state == StatusEnum.OFFLINE) {
                    ToastHelper.toast(App.getString(R.string.hint_dev_offline))
                } else {
                    if (currentSide == SideEnum.RIGHT_CAVITY) { //右侧腔
                        // The right cavity may start only from AWAIT or COMPLETE; any other state,
                        // null included, shows the running hint.
                        if (mRStOvStateImpl?.state != StOvStateEnum.AWAIT && mRStOvStateImpl?.state != StOvStateEnum.COMPLETE) {
                            ToastHelper.toast(App.getString(R.string.hint_cookmenu_dev_running_stop))
                            return
                        }
                        if (mRStOvDoorStateImpl?.state == DoorStateEnum.OPEN) {
                            HxrDialog.builder(this)
                                    .setTitle(App.getString(R.string.hint_check_if_steam_oven_door_closed))
                                    .setLeftTxet("知道了")
                                    .setLeftClick { dialog, which ->
                                        //取消
                                        dialog.dismiss()
                                    }.show()
                            return
                        }
                        // The right side tests only the steam permission, whatever mode is picked.
                        // A missing ErrorCode state is passed as code 0.
                        var weatherSteamEnable = true
                        errorCodeService?.let {
                            it.isRightSteamEnable(errorCodeImpl?.state?.toInt() ?: 0).let {
                                weatherSteamEnable = it
                            }
                        }
                        if (weatherSteamEnable) {
                            startCooking()
                        } else {
                            HxrDialog.builder(this)
                                    .setTitle(App.getString(R.string.hint_error_warning))
                                    .setLeftTxet("知道了")
                                    .setLeftClick { dialog, which ->
                                        //取消
                                        dialog.dismiss()
                                    }.show()
                        }
                    } else if (currentSide == SideEnum.LEFT_CAVITY) { //左侧腔
                        if (mLStOvStateImpl?.state != StOvStateEnum.AWAIT && mLStOvStateImpl?.state != StOvStateEnum.COMPLETE) {
                            ToastHelper.toast(App.getString(R.string.hint_cookmenu_dev_running_stop))
                            return
                        }
                        if (mLStOvDoorStateImpl?.state == DoorStateEnum.OPEN) {
                            HxrDialog.builder(this)
                                    .setTitle(App.getString(R.string.hint_check_if_steam_oven_door_closed))
                                    .setLeftTxet("知道了")
                                    .setLeftClick { dialog, which ->
                                        //取消
                                        dialog.dismiss()
                                    }.show()
                            return
                        }
                        // The left cavity maps the wheel mode (0 if there is no helper) to a
                        // heating kind and tests the matching permission: steam, roast, or
                        // steam-and-roast. A kind outside these three does nothing.
                        val cookParamState = LStOvModeEnum.getCookParamState(mX50WheelPickerHelper?.getCookMode()
                                ?: 0)
                        if (cookParamState == CookParamStateEnum.STEAM) { //如果是蒸模式
                            // Starts false, so cooking begins only when isLeftSteamEnable returns
                            // true.
                            var weatherSteamEnableEnable = false
                            errorCodeService?.let {
                                it.isLeftSteamEnable(errorCodeImpl?.state?.toInt() ?: 0).let {
                                    weatherSteamEnableEnable = it
                                }
                            }
                            if (weatherSteamEnableEnable) {
                                startCooking()
                            } else {
                                HxrDialog.builder(this)
                                        .setTitle(App.getString(R.string.hint_error_warning))
                                        .setLeftTxet("知道了")
                                        .setLeftClick { dialog, which ->
                                            //取消
                                            dialog.dismiss()
                                        }.show()
                            }
                        } else if (cookParamState == CookParamStateEnum.ROAST) { //如果是烤模式
                            // Same pattern as the steam branch, using the roast permission.
                            var weatherRoastEnable = false
                            errorCodeService?.let {
                                it.isLeftRoastEnable(errorCodeImpl?.state?.toInt() ?: 0).let {
                                    weatherRoastEnable = it
                                }
                            }
                            if (weatherRoastEnable) {
                                startCooking()
                            } else {
                                HxrDialog.builder(this)
                                        .setTitle(App.getString(R.string.hint_error_warning))
                                        .setLeftTxet("知道了")
                                        .setLeftClick { dialog, which ->
                                            //取消
                                            dialog.dismiss()
                                        }.show()
                            }
                        } else if (cookParamState == CookParamStateEnum.STEAMANDROAST) { //如果是蒸烤模式
                            // Same pattern, using the combined steam-and-roast permission.
                            var weatherSteamAndRoastEnable = false
                            errorCodeService?.let {
                                it.isLeftSteamAndRoastEnable(errorCodeImpl?.state?.toInt() ?: 0).let {
                                    weatherSteamAndRoastEnable = it
                                }
                            }
                            if (weatherSteamAndRoastEnable) {
                                startCooking()
                            } else {
                                HxrDialog.builder(this)
                                        .setTitle(App.getString(R.string.hint_error_warning))
                                        .setLeftTxet("知道了")
                                        .setLeftClick { dialog, which ->
                                            //取消
                                            dialog.dismiss()
                                        }.show()
                            }
                        }
                    }

                }
            }
            R.id.network_offline_tv -> {
                // The banner tap routes by the banner's current text: the network error opens
                // system network settings and the offline error opens offline help for this
                // product. Any other text does nothing.
                if (mNetwork_offline_tv!!.text == getString(R.string.hint_dev_network_err)) {
                    RouterUtil.goToSysNetworkSetting(this)
                } else if (mNetwork_offline_tv!!.text == getString(R.string.hint_dev_offline_err)) {
                    RouterUtil.goToOfflineHelpActivity(this, mProductKey)
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The property listener is removed only if it was assigned.
        if (::devicePropertiesChangeListener.isInitialized) {
            mDevice?.removeDevicePropertiesListener(devicePropertiesChangeListener)
        }
        // The status listener is unregistered only if one was attached.
        mStatusChangeListener?.let {
            mStatusProperty?.removeOnParamChangeListener(it)
        }
    }

    /**
     * 开始烹饪
     */
    fun startCooking() {
        // cookMap maps property names to values sent in one setProperties call. buriedMap holds
        // string fields for the event recorded on success.
        val cookMap = HashMap<String, Any>()
        val buriedMap = HashMap<String, String>()
        buriedMap["deviceType"] = DeviceInfoEnum.getEnumByValue(mProductKey).productType
        buriedMap["iotId"] = iotId ?: ""
        var buriedId = ""
        if (currentSide == SideEnum.RIGHT_CAVITY) {
            // The order timer is sent only when a delay is set, but the event always reports the
            // delay, "0" included. For example, a delay of 150 sends RStOvOrderTimer=150 and
            // isBook "1".
            if (mAppointmentTime != 0) {
                cookMap["RStOvOrderTimer"] = mAppointmentTime
                buriedMap["isBook"] = "1"
            } else {
                buriedMap["isBook"] = "0"
            }
            buriedMap["StOvOrderTimer"] = mAppointmentTime.toString()
            buriedMap["fromId"] = "1"
            // For X5BCZ02, neither RStOvMode nor the event's mode field is set.
            if (DeviceInfoEnum.X5BCZ02.productKey != mProductKey) { //非X5BCZ02机型才下发模式
                cookMap["RStOvMode"] = RStOvModeEnum.getEnumByValue(mX50WheelPickerHelper?.getCookMode()
                        ?: 0).value
                buriedMap["mode"] = RStOvModeEnum.getEnumByValue(mX50WheelPickerHelper?.getCookMode()
                        ?: 0).value.toString()
            }
            // START is sent even when there is a delay; the order timer in the same map carries
            // the delay.
            cookMap["RStOvOperation"] = StOvOperationEnum.START.value
            // Temperature and minutes fall back to 0 when there is no picker helper.
            cookMap["RStOvSetTemp"] = mX50WheelPickerHelper?.getTemp() ?: 0
            cookMap["RStOvSetTimer"] = mX50WheelPickerHelper?.getTime() ?: 0
            buriedId = "SMART_CONTROL_RIGHT_START"
        } else {
            // A left start always sets MultiMode to MODE_COOK_NOT_DEFINED alongside the
            // single-step fields.
            cookMap["MultiMode"] = MultiModeEnum.MODE_COOK_NOT_DEFINED.value
            if (mAppointmentTime != 0) {
                cookMap["LStOvOrderTimer"] = mAppointmentTime
                buriedMap["isBook"] = "1"
            } else {
                buriedMap["isBook"] = "0"
            }
            cookMap["LStOvOperation"] = StOvOperationEnum.START.value //预约也用开始
            cookMap["LStOvMode"] = LStOvModeEnum.getEnumByValue(mX50WheelPickerHelper?.getCookMode()
                    ?: 0).value
            buriedMap["mode"] = LStOvModeEnum.getEnumByValue(mX50WheelPickerHelper?.getCookMode()
                    ?: 0).value.toString()
            cookMap["LStOvSetTemp"] = mX50WheelPickerHelper?.getTemp() ?: 0
            cookMap["LStOvSetTimer"] = mX50WheelPickerHelper?.getTime() ?: 0
            buriedMap["StOvOrderTimer"] = mAppointmentTime.toString()
            buriedMap["fromId"] = "1"
            buriedId = "SMART_CONTROL_LEFT_START"
        }
        // Only a false success flag with an AError payload counts as a failure. Every other result closes
        // the page and records the start event under buriedId.
        mDevice?.setProperties(cookMap) { success, data ->
            Logger.t(TAG).d("发送结果=" + success + " result=" + data)
            if (!success && data is AError) {
                ToastHelper.toast("操作发送失败")
                // The failure report copies the sent map, adds the product key under "pk", and
                // stores it as one Gson JSON string under "sendInfo".
                val map = HashMap<String, Any>()
                map.putAll(cookMap)
                map["pk"] = mProductKey
                var errorMap = HashMap<String, String>()
                errorMap["sendInfo"] = Gson().toJson(map)
                // 上报埋点事件
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(),
                        "SMART_CONTROL_ERROR_INFO", errorMap)
            } else {
                // Success closes the page before recording the event. With a null device,
                // setProperties is never called, so no callback runs and the page stays open
                // without feedback.
                finish()
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(),
                        buriedId, buriedMap)
            }
        }
    }
}
