/*
 * Lets the user build a list of cooking stages for one cavity of a device, optionally pick a
 * delayed start, and send the whole program to the device. initContentView reads the iotId and
 * side extras, looks up the device and its property objects, registers listeners, and only then
 * calls initView, which binds the views and an adapter over mDataList. Adding, editing and
 * deleting a stage all change mDataList first and then refresh the total time, the start and
 * appointment controls, the hint text and the add button. A start tap passes device, door and
 * error-code checks before startCooking sends one property map, and onDestroy removes the
 * listeners registered at setup.
 */
package com.aliyun.iot.ilop.template.page.x50

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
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
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.X50ModeParamEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOrderTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.MultiStageContentImpl
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageContentSimpleProp
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.template.page.x50.dialog.X50MultiStepPopwindow
import com.aliyun.iot.ilop.utils.ToolbarHelper
import com.aliyun.iot.ilop.utils.Utils
import com.aliyun.iot.ilop.view.DevMultiCommonAdapter
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.jzxiang.pickerview.DoubleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener
import com.umeng.pagesdk.PageManger
import java.util.ArrayList
import java.util.HashMap

/**
 * X50多段烹饪设置界面
 */
@Route(path = "/dev/x50/multistep", extras = 1)
class X50MultiStepActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(), View.OnClickListener {
    private val TAG = X50MultiStepActivity::class.java.simpleName
    /**
     * Set in initContentView from the device, or to an empty string when no device is found; it
     * must be set before initView, the stage editor or the offline-help route use it.
     */
    lateinit var mProductKey: String
    lateinit var deviceName: String
    var mMulti_step_lv: ListView? = null
    private var mTotal_time_tv: TextView? = null
    private var mStart_to_cook_ll: LinearLayout? = null
    private var mAppointmentLL: LinearLayout? = null
    var mAdd_step_iv: ImageView? = null
    private var iotId: String? = null
    /**
     * Overwritten from the "side" extra in initContentView; it picks the door title, the hint
     * string and the side passed to the stage editor.
     */
    private var currentSide = SideEnum.LEFT_CAVITY
    private var mStartToCookTopHintTv: TextView? = null  // 开始烹饪/预约烹饪Tab顶部提示语

    private var mStatusProperty: StatusPropertyImpl? = null
    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null
    private var mCook_door_title_tv: TextView? = null
    private var mCook_door_state_tv: TextView? = null
    var mAppointmentTitleTv: TextView? = null
    var mAppointmentTv: TextView? = null
    var mStartToCookHintTv: TextView? = null
    private var mSweet_warning_tv: TextView? = null
    private var mNetwork_offline_tv: TextView? = null
    private var mMultiStageContentImpl: MultiStageContentImpl? = null
    private var mLStOvStateImpl: LStOvStateImpl? = null
    private var mLStOvOrderTimerImpl: LStOvOrderTimerImpl? = null
    private var mLStOvDoorStateImpl: LStOvDoorStateImpl? = null
    private var mDevice: CommonMarsDevice? = null
    private var errorCodeImpl: ErrorCodeImpl? = null
    private var errorCodeService: ErrorCodeServiceImpl? = null

    /**
     * The one list of stages: the adapter is built over this same list, and every edit path
     * changes it here and then calls setData; startCooking sends it as MultiStageContent.
     */
    var mDataList = ArrayList<MultiStageContentSimpleProp>()
    var mDevMultiStepLVAdapter: DevMultiCommonAdapter? = null
    /**
     * First picker column, 0 to 11 hours; with the 00–59 minute column the longest delay is 11 *
     * 60 + 59 = 719 minutes.
     */
    private val appointHours = arrayListOf("00", "01", "02", "03", "04", "05",
            "06", "07", "08", "09", "10", "11")
    private val appointMins = ArrayList<String>() //预约时间的分钟数
    /**
     * Zero means start now: the picker sets it back to 0 for 00:00, and startCooking only sends
     * LStOvOrderTimer when it is non-zero.
     */
    private var mAppointmentTime = 0//预约总分钟数

    /**
     * Leaves the screen without sending anything to the device; it is also used by onBackPressed.
     */
    private fun back() {
        finish()
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_x50_multi_step
    }


    /**
     * Both banners start hidden; when shown, their click action is chosen in onClick by comparing
     * their current text.
     */
    private fun initHeader() {
        ToolbarHelper.setToolBar(this, "多段烹饪")
        mSweet_warning_tv = findViewById<View>(R.id.sweet_warning_tv) as TextView
        mNetwork_offline_tv = findViewById<View>(R.id.network_offline_tv) as TextView
        mSweet_warning_tv!!.setOnClickListener(this)
        mNetwork_offline_tv!!.setOnClickListener(this)
        mSweet_warning_tv!!.visibility=View.GONE
        mNetwork_offline_tv!!.visibility=View.GONE
    }

    /**
     * 检测当前模式是否为蒸模式
     */
    fun checkIfModeIsSteam(mode: Int): Boolean {
        // Three mode values count as steam; getIsMultiStepSteam uses this to decide whether the
        // hint asks for water.
        return mode == LStOvModeEnum.MODE_CLASSIC_STEAM.value ||
               mode == LStOvModeEnum.MODE_FAST_STEAM.value ||
               mode == LStOvModeEnum.MODE_VAPOR_BAKING.value
    }

    /**
     * 多模式时获取放食物提示语
     */
    fun getCookHintString(): String {

        // On the left side the with-water hint is used only when some stage is a steam mode; on
        // any other side the right-cavity with-water hint is returned whatever the stages are.
        if (currentSide == SideEnum.LEFT_CAVITY) {
            if (getIsMultiStepSteam()) {
                return getString(R.string.hint_put_food_in_left_cavity_with_water)
            } else {
                return getString(R.string.hint_put_food_in_left_cavity)
            }
        }
        return getString(R.string.hint_put_food_in_right_cavity_with_water)
    }
    fun getIsMultiStepSteam(): Boolean {
        // An empty list is never steam. Otherwise the loop returns true if at least one stage is
        // steam, e.g. stages [bake, classic steam] give true.
        if (mDataList.size <= 0) {
            return false
        }
        var flag = false
        for (content in mDataList) {
            if (checkIfModeIsSteam(content.mode)) {
                flag = true
            }
        }
        return flag
    }
    /**
     * Sums the timer field of each stage in whatever unit the stages store, e.g. timers 20 and 15
     * give 35, which is formatted into the dev_cooking_total_time string.
     */
    fun getTotalTime(datas: ArrayList<MultiStageContentSimpleProp>): Int {
        var total = 0
        for (content in datas) {
            total += content.timer
        }
        return total
    }
    /**
     * Needs currentSide and the device property objects to be set already, because the door title,
     * door state and hint are taken from them here; rootView itself is not read.
     */
    private fun initView(rootView: View) {

        initHeader()

        mAdd_step_iv = findViewById<View>(R.id.add_step_iv) as ImageView
        mAdd_step_iv?.setOnClickListener(this)
        mMulti_step_lv = findViewById<View>(R.id.multi_step_lv) as ListView
        mTotal_time_tv = findViewById<View>(R.id.total_time_tv) as TextView
        mStart_to_cook_ll = findViewById<View>(R.id.start_to_cook_ll) as LinearLayout
        mStart_to_cook_ll?.setOnClickListener(this)
        mAppointmentLL = findViewById<View>(R.id.appointment_ll) as LinearLayout
        mAppointmentTitleTv = findViewById<View>(R.id.tv_appointment_title) as TextView
        mAppointmentTv = findViewById<View>(R.id.appointment_tv) as TextView

        mCook_door_title_tv = findViewById<View>(R.id.door_title_tv) as TextView
        if(mCook_door_title_tv!=null){
            // The door title is the side's desc with "门" appended.
            mCook_door_title_tv?.setText(currentSide.desc + "门")
        }
        mCook_door_state_tv = findViewById<View>(R.id.steam_door_state_tv) as TextView
        if(mCook_door_state_tv!=null){
            // Shows the door state that is current at setup; it stays empty when no device was
            // found, and the device-properties listener keeps it updated afterwards.
            mCook_door_state_tv?.setText(mLStOvDoorStateImpl?.state?.desc)
        }
        mStartToCookTopHintTv = findViewById<TextView>(R.id.start_to_cook_top_hint_tv)
        mStartToCookHintTv = findViewById<TextView>(R.id.start_to_cook_hint_tv)
        mStartToCookHintTv?.setText(getCookHintString())

        // The food hint is shown only while at least one stage exists.
        if (mDataList.size > 0) {
            mStartToCookHintTv?.visibility = View.VISIBLE
        } else {
            mStartToCookHintTv?.visibility = View.GONE
        }
        // Row mode names come from X50ModeParamEnum's Chinese name for the stored mode number.
        mDevMultiStepLVAdapter = object: DevMultiCommonAdapter(this@X50MultiStepActivity, mDataList) {
            override fun getModeName(mode: Int): String {
                return X50ModeParamEnum.getEnumByValue(mode).name_cn
            }
        }
        mMulti_step_lv!!.setAdapter(mDevMultiStepLVAdapter)
        mDevMultiStepLVAdapter?.setResultLitener(object: DevMultiCommonAdapter.OnResultLitener {
            override fun onDelete(position: Int) {
                // The bounds check ignores a delete for a position that no longer exists, so only
                // a valid removal triggers the refresh below.
                if (mDataList.size > position) {
                    mDataList.removeAt(position)
                    mDevMultiStepLVAdapter?.setData(mDataList)
                    if (mDataList.size > 0) {
                        mMulti_step_lv!!.visibility = View.VISIBLE
                        // Re-measures the list height against its rows after each change, so the
                        // list grows and shrinks with the stage count.
                        Utils.setListViewHeightOnChildren(mMulti_step_lv)
                    } else {
                        mMulti_step_lv!!.visibility = View.GONE
                    }
                    // The total stays visible even when the last stage is removed, and then shows
                    // 0.
                    mTotal_time_tv!!.visibility = View.VISIBLE
                    mTotal_time_tv!!.setText(getString(R.string.dev_cooking_total_time,
                            getTotalTime(mDataList)))
                    // With no stages left, start and appointment are disabled and the appointment
                    // texts are unselected and not clickable.
                    mStart_to_cook_ll!!.setEnabled(mDataList.size > 0)
                    mAppointmentLL!!.setEnabled(mDataList.size > 0)
                    mAppointmentTitleTv!!.setSelected(mDataList.size > 0)
                    mAppointmentTv!!.setSelected(mDataList.size > 0)
                    mAppointmentTv?.setClickable(mDataList.size > 0)
                    // After a delete the add button is hidden only while more than three stages
                    // remain.
                    if (mDataList.size > 3) {
                        mAdd_step_iv!!.setVisibility(View.GONE)
                    } else {
                        mAdd_step_iv!!.setVisibility(View.VISIBLE)
                    }
                    mStartToCookHintTv?.setText(getCookHintString())
                    if (mDataList.size > 0) {
                        mStartToCookHintTv?.visibility = View.VISIBLE
                    } else {
                        mStartToCookHintTv?.visibility = View.GONE
                    }
                }
            }
        })
        Utils.setListViewHeightOnChildren(mMulti_step_lv)
        // Tapping a row opens the editor with that stage and its index, so confirming replaces the
        // stage in place.
        mMulti_step_lv!!.setOnItemClickListener { adapterView, view, position, l ->
            if (mDataList.size > position) {
                showMultiStepPopWindowDialog(position, mDataList[position])
            }
        }
        // Initial control state: with an empty list, start and appointment are disabled until a
        // stage is added.
        mStart_to_cook_ll!!.setEnabled(mDataList.size > 0)
        mAppointmentLL!!.setEnabled(mDataList.size > 0)
        mAppointmentTitleTv!!.setSelected(mDataList.size > 0)
        mAppointmentTv!!.setSelected(mDataList.size > 0)
        mAppointmentTv?.setOnClickListener(this)
        mAppointmentTv?.setClickable(mDataList.size > 0)
    }

    /**
     * 展示预约烹饪选择时间的弹框
     */
    private fun showAppointmentDialog() {
        // Two non-cyclic columns, hours and minutes; on confirm, onDateSet turns the pair into a
        // delay in minutes.
        var datePickerDialog = DoubleColumnPickerDialog.Builder<String>()
                .setTag(resources.getString(R.string.steam_book_title))
                .setTitle("")
                .setFristList(appointHours)
                .setSecondList(appointMins)
                .setFirstUnit("时")
                .setSecondUnit("分钟")
                .setLastLabel("后启动")
                .setCyclic(false)
                .setSelectListener(object : OnDoubleColumnSelectListener<String> {
                    override fun onDateSet(dialog: DialogFragment?, firstValue: String?, lastValue: String?) {
                        // 要设置小时和分钟
                        val str = String.format("%s:%s", firstValue
                                ?: "01", lastValue ?: "00")
                        mAppointmentTime = firstValue!!.toInt() * 60 + lastValue!!.toInt()
                        // 00:00 switches back to starting at once: mAppointmentTime is 0, so
                        // startCooking sends no order timer and the texts return to the start-now
                        // wording.
                        if ("00" == firstValue && "00" == lastValue) {//为00:00是关闭预约烹饪
                            mStartToCookTopHintTv?.setText("开始烹饪")
                            mAppointmentTv?.setText("关闭")
                        }else{
                            mStartToCookTopHintTv?.setText("开始预约")
                            mAppointmentTv?.setText(str)
                        }

                        dialog?.dismiss()
                    }

                    // Cancelling keeps the previously chosen delay and texts.
                    override fun cancelDateSet(firstValue: String?, lastValue: String?) {
                    }
                })
                .build()
        datePickerDialog.commitShow(this@X50MultiStepActivity)

    }

    /**
     * 展示多段烹饪具体设置的弹框
     */
    private fun showMultiStepPopWindowDialog(position: Int, content: MultiStageContentSimpleProp) {

        // The position decides the outcome: below the list size the stage is replaced, otherwise
        // it is appended. The add button passes the current size, so its result is appended.
        var popDialog = X50MultiStepPopwindow(this, mProductKey, content, currentSide)
        // The opaque-black-looking value has alpha 0 in Android's ARGB colour form, so the popup
        // gets a transparent background drawable before it is shown at the bottom of the content
        // view.
        var cd = ColorDrawable(0x000000)
        popDialog?.setBackgroundDrawable(cd)
        popDialog?.backgroundalpha(this, 0.5f)
        popDialog?.showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0)
        popDialog?.setResultLitener(object : X50MultiStepPopwindow.OnResultLitener {
            override fun onEnsure(`object`: MultiStageContentSimpleProp?) {

                if (position < mDataList.size) {
                    // A null result from the editor is stored as a default
                    // MultiStageContentSimpleProp rather than skipped.
                    mDataList[position] = `object` ?: MultiStageContentSimpleProp()
                } else {
                    mDataList.add(`object` ?: MultiStageContentSimpleProp())
                }
                // With the two callers here, the list always holds index position after the insert
                // or replace, so this branch shows the recomputed total.
                if (mDataList.size > position) {
                    mTotal_time_tv?.visibility = View.VISIBLE
                    mTotal_time_tv?.setText(getString(R.string.dev_cooking_total_time,
                            getTotalTime(mDataList)))
                } else {
                    mTotal_time_tv?.visibility = View.GONE
                }
                // The same enable/select rules as the delete path: start and appointment follow
                // whether any stage exists.
                mStart_to_cook_ll!!.setEnabled(mDataList.size > 0)
                mAppointmentLL!!.setEnabled(mDataList.size > 0)
                mAppointmentTitleTv!!.setSelected(mDataList.size > 0)
                mAppointmentTv!!.setSelected(mDataList.size > 0)
                mAppointmentTv?.setClickable(mDataList.size > 0)
                mDevMultiStepLVAdapter?.setData(mDataList)
                mStartToCookHintTv?.setText(getCookHintString())
                if (mDataList.size > 0) {
                    mStartToCookHintTv?.visibility = View.VISIBLE
                } else {
                    mStartToCookHintTv?.visibility = View.GONE
                }
                Utils.setListViewHeightOnChildren(mMulti_step_lv)
                mMulti_step_lv?.visibility = View.VISIBLE
                // The add button is hidden once three stages exist; onClick also refuses to open
                // the editor at three.
                if (mDataList.size >= 3) {
                    mAdd_step_iv?.setVisibility(View.GONE)
                } else {
                    mAdd_step_iv?.setVisibility(View.VISIBLE)
                }
                // The popup is dismissed only after the list and the views have been updated.
                popDialog?.dismiss()

            }
        })
    }

    /**
     * Setup order matters: extras first, then the minute list, device lookup, property objects and
     * listeners, and initView last, because initView reads the side and the door state.
     */
    override fun initContentView(rootView: View?) {
        super.initContentView(rootView)
        iotId = intent.extras?.getString("iotId") ?: ""
        // A missing "side" extra maps value 0 through SideEnum.getEnumByValue.
        currentSide = SideEnum.getEnumByValue(intent.extras?.getInt("side") ?: 0)
        appointMins.clear()
        // Builds the minute column "00" to "59"; values below 10 get a leading zero so they parse
        // back with toInt in the picker.
        for (min in 0..59) {
            if (min < 10) {
                appointMins.add("0" + min)
            } else {
                appointMins.add(min.toString() + "")
            }
        }
        // iotId is never null at this point because of the empty-string default above.
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        mProductKey = mDevice?.productKey ?: ""
        errorCodeService = ErrorCodeServiceImpl(mProductKey)
        // Property objects are looked up by parameter name and cast only when a device was found;
        // if none was found they stay null and the null-aware checks in onClick see no state.
        if (mDevice != null) {
            mMultiStageContentImpl = mDevice?.getParamImpl("MultiStageContent") as MultiStageContentImpl
            mLStOvOrderTimerImpl = mDevice?.getParamImpl("LStOvOrderTimer") as LStOvOrderTimerImpl
            mLStOvDoorStateImpl = mDevice?.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
            mLStOvStateImpl = mDevice?.getParamImpl("LStOvState") as LStOvStateImpl
            errorCodeImpl = mDevice?.getParamImpl("ErrorCode") as ErrorCodeImpl
            mStatusProperty = mDevice?.getDeviceStatusProperty()
            if (mStatusProperty != null) {
                // This listener only logs status changes; it is kept in mStatusListener so
                // onDestroy can remove the same instance.
                val statusListener = object : OnParamChangeListener<StatusEnum> {
                    override fun onChange(paramName: String, data: StatusEnum) {
                        Logger.t(TAG).d("接收到设备的实时状态为" + paramName + "==" + data.desc)
                    }
                }
                mStatusListener = statusListener
                mStatusProperty?.addOnParamChangeListener(statusListener)
                Logger.t(TAG).d("设备状态为==" + mStatusProperty?.state?.desc)
            }
        }
        // Assigned on every setup before use, because onDestroy reads this lateinit field; any
        // property change refreshes the door state text.
        devicePropertiesChangeListener = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                if(mCook_door_state_tv!=null){
                    mCook_door_state_tv?.setText(mLStOvDoorStateImpl?.state?.desc)
                }
            }
        }
        mDevice?.addDevicePropertiesListener(devicePropertiesChangeListener)

        // The base class title bar is hidden; initHeader sets the toolbar title instead.
        viewExtras.titleBar.hideDefaultTitleBar()
        initView(rootView!!)
    }

    override fun onBackPressed() {
        back()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.add_step_iv -> {
                // Each action below is debounced by Utils.isFastClick so that a double tap does
                // not open two dialogs or send two start requests.
                if (Utils.isFastClick()) {
                    return
                }
                // The editor opens only while fewer than three stages exist, with a fresh stage
                // appended at index size.
                if(mDataList.size<3){
                    showMultiStepPopWindowDialog(mDataList.size, MultiStageContentSimpleProp())
                }
            }
            R.id.network_offline_tv -> {
                // The banner's action depends on its current text: a network error opens the
                // system network settings, and an offline error opens the offline help page for
                // this product key.
                if (mNetwork_offline_tv!!.getText() == getString(R.string.hint_dev_network_err)) {
                    RouterUtil.goToSysNetworkSetting(this)
                } else if (mNetwork_offline_tv!!.getText() == getString(R.string.hint_dev_offline_err)) {
                    RouterUtil.goToOfflineHelpActivity(this, mProductKey)
                }
            }

            R.id.appointment_tv -> {
                if (Utils.isFastClick()) {
                    return
                }
                showAppointmentDialog()
            }
            R.id.start_to_cook_ll -> {
                if (Utils.isFastClick()) {
                    return
                }
                // The checks run in order: device offline, oven not in the AWAIT state, door open;
                // only when all pass is the stage list classified.
                if (mStatusProperty?.state == StatusEnum.OFFLINE) {
                    ToastHelper.toast(App.getString(R.string.hint_dev_offline))
                } else if (mLStOvStateImpl?.state != StOvStateEnum.AWAIT) {
                    ToastHelper.toast(App.getString(R.string.hint_cookmenu_dev_running_stop))
                } else if (mLStOvDoorStateImpl?.state == DoorStateEnum.OPEN) {
                    HxrDialog.builder(this)
                            .setTitle(App.getString(R.string.hint_check_if_steam_oven_door_closed))
                            .setLeftTxet("知道了")
                            .setLeftClick(DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                            .show()
                } else {
                    // The stage list is classified as steam, roast or both, and each class asks
                    // the error-code service whether the current error code (0 when unknown)
                    // allows it; for any other class nothing happens.
                    if (LStOvModeEnum.getCookParamStateByArray(mDataList) == CookParamStateEnum.STEAM) {
                        var checkEnable = false
                        if (errorCodeService != null) {
                            // checkEnable stays false when there is no error-code service, so the
                            // warning dialog is shown instead of starting.
                            checkEnable = errorCodeService!!.isLeftSteamEnable(errorCodeImpl?.state ?: 0)
                        }
                        if (checkEnable) {
                            startCooking()
                        } else {
                            HxrDialog.builder(this).setTitle(App.getString(R.string.hint_error_warning))
                                    .setLeftTxet("知道了")
                                    .setLeftClick(DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                                    .show()
                        }

                    } else if (LStOvModeEnum.getCookParamStateByArray(mDataList) == CookParamStateEnum.ROAST) {
                        var checkEnable = false
                        if (errorCodeService != null) {
                            // The roast branch follows the same pattern with the roast check.
                            checkEnable = errorCodeService!!.isLeftRoastEnable(errorCodeImpl?.state ?: 0)
                        }
                        if (checkEnable) {
                            startCooking()
                        } else {
                            HxrDialog.builder(this).setTitle(App.getString(R.string.hint_error_warning))
                                    .setLeftTxet("知道了")
                                    .setLeftClick(DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                                    .show()
                        }

                    } else if (LStOvModeEnum.getCookParamStateByArray(mDataList) == CookParamStateEnum.STEAMANDROAST) {
                        var checkEnable = false
                        if (errorCodeService != null) {
                            // The mixed steam-and-roast branch uses the combined check on the same
                            // error code.
                            checkEnable = errorCodeService!!.isLeftSteamAndRoastEnable(errorCodeImpl?.state ?: 0)
                        }
                        if (checkEnable) {
                            startCooking()
                        } else {
                            HxrDialog.builder(this).setTitle(App.getString(R.string.hint_error_warning))
                                    .setLeftTxet("知道了")
                                    .setLeftClick(DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                                    .show()
                        }

                    }
                }
            }
        }
    }

    /**
     * Set in initContentView and read in onDestroy; onDestroy would fail if setup had not assigned
     * it.
     */
    private lateinit var devicePropertiesChangeListener: OnDevicePropertiesChangeListener

    /**
     * Removes both listeners registered in initContentView so the device does not keep calling
     * into a finished screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDevice?.removeDevicePropertiesListener(devicePropertiesChangeListener)
        mStatusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
    }

    /**
     * Builds one property map: the order timer only when a delay was chosen, the START operation,
     * the stage list and the multi-cook mode. The map is sent in a single setProperties call.
     */
    fun startCooking() {
        val optionsLStOvOrderTimer: MutableMap<String, Any> = HashMap<String, Any>()
        var tagMap = HashMap<String,String>()
        if (mAppointmentTime != 0) {
            optionsLStOvOrderTimer.put("LStOvOrderTimer", mAppointmentTime)
            tagMap.put("isBook","1") //是否预约
        }else{
            tagMap.put("isBook","0") //是否预约
        }
        optionsLStOvOrderTimer.put("LStOvOperation", StOvOperationEnum.START.value)
        optionsLStOvOrderTimer.put("MultiStageContent", mDataList)
        optionsLStOvOrderTimer.put("MultiMode", MultiModeEnum.MODE_COOK_MULTI_COOK.value)
        mDevice?.setProperties(optionsLStOvOrderTimer) { success, result ->
            // 发送结果
            Logger.t(TAG).d("发送结果=" + success + " result=" + result)
            // Only a failure carrying an AError shows the toast; any other outcome sets RESULT_OK
            // and closes the screen.
            if (!success && result is AError) {
                ToastHelper.toast("操作发送失败")
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }

        }
        // Joins the stage modes with commas, e.g. modes 1, 5 and 3 give "1,5,3", without a
        // trailing comma.
        var sb = StringBuffer()
        mDataList.forEachIndexed { index, it ->
            sb.append(it.mode)
            if(mDataList.size>index+1){
                sb.append(",");
            }
        }
        // The event is logged right after setProperties is called, whatever result its callback
        // later reports.
        tagMap.put("deviceType", DeviceInfoEnum.getEnumByValue(mProductKey).productType)  //设备类型
        tagMap.put("multiMode", sb.toString().toString())  //多模式
        tagMap.put("iotId", iotId ?: "") //iotid
        // The event carries isBook ("1" when a delay was set), the device type for the product
        // key, the joined modes and the iotId.
        MarsBuriedUtil.instance?.onEventObjectWithUser(App.getContext(),"SMART_CONTROL_LEFT_START",tagMap)
    }
}
