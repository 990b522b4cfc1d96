/*
 * Runs the right-burner countdown for an integrated stove. It reads the right-stove properties
 * from mDevice and writes commands back through setProperties. The read methods (getLeftTimer,
 * getTimerText, isTimer, getRMenuStatus, getRMenuTimerText) work out UI values from the current
 * RStoveStatus, RStoveTimingLeft, RStoveTimingState and ROneKeyRecipeState. The start methods
 * (quickSetTimer, selectTimer, startRMenuTimer) first check the error code, the stove state and
 * any conflicting modes; when a check fails they toast and complete the caller's callback with
 * false. Otherwise they, like closeTimer and closeRMenuTimer, send a property map and report the
 * device's answer. registerListener attaches three param listeners that forward changes to one
 * receiver, and unRegisterListener must later detach them.
 */
package com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle

import android.content.Context

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.OnParamUploadListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.ROneKeyRecipeMenuEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RStoveTimingOperaEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StoveTimingStateEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStoveStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStoveTimingStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RAuxiliarySwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.ROneKeyRecipeStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveTimingLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveTimingStateImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.page.devop.x7.device.prop.ROneKeyRecipeProp
import com.aliyun.iot.ilop.template.uitl.DeviceVersionControlUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jzxiang.pickerview.DoubleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener

/**
 * productKey chooses the per-model behaviour: whether both timers may run at once, whether
 * SysPower is added to start commands, and which error-code service is built.
 */
class CommonRightStoveTimerImpl(
        val productKey: String,
        val mDevice: CommonMarsDevice
) : IRightStoveTimerHandler {

    /**
     * The single receiver for timer events. registerListener sets it and unRegisterListener clears
     * it; while it is null, the null-safe calls in the param listeners below do nothing.
     */
    private var listener: OnStoveTimerChangeListener? = null

    /**
     * The picker's hour column, filled in init with "00" to "02". Each index equals its hour
     * value.
     */
    private val timerHours = ArrayList<String>()

    /**
     * The picker's minute column, "00" to "59". Each index equals its minute value, and
     * selectTimer relies on this to find the preselected row by string match.
     */
    private val timerMins = ArrayList<String>()

    /**
     * Ignores the new value and only asks the receiver to refresh, because getLeftTimer and
     * getTimerText reread the property themselves.
     */
    private val stoveTimerLeftListener = OnParamChangeListener<Int> { paramName, value ->
        listener?.stoveTimerChange()
    }

    /**
     * Attached with addOnParamUploadListener rather than as a change listener. It forwards both a
     * refresh and the raw state value to the receiver.
     */
    private val stoveTimingStateListener = OnParamUploadListener{_: String, data: StoveTimingStateEnum ->
        listener?.stoveTimerChange()
        listener?.stoveTimerState(data.value)}

    /**
     * Stove on/off feeds into getLeftTimer, getTimerText and isTimer, so any change to it triggers
     * a refresh.
     */
    private val rightStoveStateListener = OnParamChangeListener<SwitchEnum> { _: String, _: SwitchEnum ->
        listener?.stoveTimerChange()
    }

    /**
     * The hour list is fixed at three entries, which caps the picker at 02:59.
     */
    init {
        timerHours.add("00")
        timerHours.add("01")
        timerHours.add("02")

        // Pads single digits with a zero so the entries match the strings built in selectTimer.
        // For example, 5 becomes "05".
        for (m in 0..59) {
            if (m < 10){
                timerMins.add("0" + m)
            }else{
                timerMins.add(m.toString())
            }
        }
    }

    /**
     * The value reported when no countdown should show. selectTimer and startRMenuTimer turn 0
     * into a default of 30.
     */
    private fun getDefaultRightStoveTime(): Int {
        return 0
    }

    /**
     * Returns the remaining value only while a countdown is meaningful. For example, left 45 with
     * the state running and the stove on gives 45. Left 45 with TIME_SET_STOP, or with the stove
     * off, gives 0.
     */
    override fun getLeftTimer(): Int {
        val rightStoveStatusImpl = mDevice.getParamImpl("RStoveStatus") as RStoveStatusImpl

        val timerLeftImpl = mDevice.getParamImpl("RStoveTimingLeft") as RStoveTimingLeftImpl
        val timerStateImpl = mDevice.getParamImpl("RStoveTimingState") as RStoveTimingStateImpl

        val timerLeft = timerLeftImpl.state
        val timerState = timerStateImpl.state
        val isRightStoveOpen = rightStoveStatusImpl.state.businessValue
        // Pause and finish states still return their remaining value here; only a remaining value
        // of 0, the stop state or the stove being off give the default.
        return if (timerLeft == 0 || timerState == StoveTimingStateEnum.TIME_SET_STOP || !isRightStoveOpen) getDefaultRightStoveTime() else timerLeft
    }

    override fun getRightStoveStatus(): Boolean {
        val rightStoveStatusImpl = mDevice.getParamImpl("RStoveStatus") as RStoveStatusImpl
        return rightStoveStatusImpl.state.businessValue
    }

    /**
     * Uses the same three conditions as getLeftTimer, but returns an empty string instead of 0 so
     * the UI can show no label.
     */
    override fun getTimerText(): String {
        val rightStoveStatusImpl = mDevice.getParamImpl("RStoveStatus") as RStoveStatusImpl
        val timerLeftImpl = mDevice.getParamImpl("RStoveTimingLeft") as RStoveTimingLeftImpl
        val timerStateImpl = mDevice.getParamImpl("RStoveTimingState") as RStoveTimingStateImpl
        val timerLeft = timerLeftImpl.state
        val timerState = timerStateImpl.state
        val isRightStoveOpen = rightStoveStatusImpl.state.businessValue
        return if (timerLeft == 0 || timerState == StoveTimingStateEnum.TIME_SET_STOP || !isRightStoveOpen)"" else getTimerStr(timerLeft)
    }

    /**
     * Formats as 0H:MM with a fixed leading "0". For example, 95 gives "01:35" and 7 gives
     * "00:07". The result keeps this shape only while value / 60 is a single digit, as the
     * picker's 00–02 hours produce.
     */
    private fun getTimerStr(timerLeft: Int): String {
            return "0" + timerLeft / 60 + ":" +
                    if (timerLeft % 60 < 10) "0" + timerLeft % 60 else "" + timerLeft % 60
    }

    /**
     * Unlike getTimerStr, this pads the hour only when it is below 10. For example, 125 gives
     * "02:05" and 600 gives "10:00". It formats the one-key recipe countdown.
     */
    fun getTime(time: Int): String {
        val hours = time / 60
        val hourText = if (hours < 10) "0$hours" else hours.toString()
        val minutes = time - hours * 60
        return hourText + ":" + (if (minutes < 10) "0$minutes" else minutes.toString())
    }

    /**
     * True only for a running or paused timer with the right stove on and a remaining value above
     * 0. Stop, finish or any other state gives false.
     */
    override fun isTimer(): Boolean {
        val timerLeftImpl = mDevice.getParamImpl("RStoveTimingLeft") as RStoveTimingLeftImpl
        val leftTimerLeft = timerLeftImpl.state

        val rightStoveStatusImpl = mDevice.getParamImpl("RStoveStatus") as RStoveStatusImpl
        val isRightStoveOpen = rightStoveStatusImpl.state.businessValue

        val timerStateImpl = mDevice.getParamImpl("RStoveTimingState") as RStoveTimingStateImpl
        when (timerStateImpl.state) {
            StoveTimingStateEnum.TIME_SET_RUNNING -> {
                //设置中
                return isRightStoveOpen && leftTimerLeft > 0
            }
            StoveTimingStateEnum.TIME_SET_PAUSE -> {
                return isRightStoveOpen && leftTimerLeft > 0
            }
            StoveTimingStateEnum.TIME_SET_STOP -> {
                return false
            }
            StoveTimingStateEnum.TIME_SET_FINISH -> {
                return false
            }
        }
        return false
    }

    /**
     * Only the X8GCZ01 product key lets the left and right timers run at the same time.
     */
    private fun isAcceptDoubleTimer(productKey :String):Boolean{
       return (productKey == DeviceInfoEnum.X8GCZ01.productKey)
    }

    /**
     * Reads the left stove's status and timing state. A running or paused left timer counts only
     * while the left stove reports on.
     */
    private fun isLeftStoveTimer():Boolean{
        val rightStoveStatusImpl = mDevice.getParamImpl("LStoveStatus") as LStoveStatusImpl
        val leftStoveTimerStateImpl = mDevice.getParamImpl("LStoveTimingState") as LStoveTimingStateImpl
        when(leftStoveTimerStateImpl.state){
            StoveTimingStateEnum.TIME_SET_RUNNING -> {
                //设置中
                return rightStoveStatusImpl.state.businessValue
            }
            StoveTimingStateEnum.TIME_SET_PAUSE -> {
                return rightStoveStatusImpl.state.businessValue
            }
            StoveTimingStateEnum.TIME_SET_STOP -> {
                return false
            }
            StoveTimingStateEnum.TIME_SET_FINISH -> {
                return false
            }
        }
        return false
    }

    /**
     * Sends the cancel operation with no power or state checks. On failure it toasts a timeout
     * message, and it passes the device's success flag straight to callBack.
     */
    override fun closeTimer(callBack: IPanelCallback) {
        val map: MutableMap<String, Any> = HashMap()
        map["RStoveTimingOpera"] = RStoveTimingOperaEnum.TIME_SET_CANCEL.value
        mDevice.setProperties(map, IPanelCallback { success: Boolean, data: Any? ->
            if (!success) {
                ToastHelper.toast(R.string.err_operate_failed_time_out)
            }
            callBack.onComplete(success, data)
        })
    }

    /**
     * Checks run in a fixed order, and the first failure toasts and completes callBack with false.
     * The order is: system power, error code, then, for a time above 0, right stove on, no
     * blocking left timer, no one-key recipe, and no auxiliary control. A time of 0 skips the
     * start checks and cancels.
     */
    override fun quickSetTimer(time: Int, callBack: IPanelCallback) {
        // When deviceStatusProperty.state.enable is false, the offline message is shown and
        // nothing is sent.
        val isSysPower = mDevice.deviceStatusProperty.state.enable

        val rightStoveStatusImpl = mDevice.getParamImpl("RStoveStatus") as RStoveStatusImpl
        val rightStoveTimingLeftImpl = mDevice.getParamImpl("RStoveTimingLeft") as RStoveTimingLeftImpl
        val errorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
        // Built fresh on each call from the product key and the bound model. An empty model is
        // used when the device-info lookup yields null.
        val errorCodeService = ErrorCodeServiceImpl(productKey,
                BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel?: "")

        if (!isSysPower) {
            ToastHelper.toast("设备已离线")
            callBack.onComplete(false, "设备已离线")
            return
        }

        // This runs before the time check, so a blocking error code stops a cancel request as well
        // as a start.
        if (!errorCodeService.isRightStoveOrderEnable(errorCodeImpl.state)) {
            ToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
            callBack.onComplete(false, App.getContext().getString(R.string.device_start_error_tips))
            return
        }

        if (time == 0) {
            val map: MutableMap<String, Any> = HashMap()
            //取消定时，time 传0
            map["RStoveTimingOpera"] = RStoveTimingOperaEnum.TIME_SET_CANCEL.value
            // Cancel sends only the operation key; no RStoveTimingSet value is included.
            mDevice.setProperties(map, IPanelCallback { success: Boolean, data: Any? ->
                    if (!success) {
                        ToastHelper.toast(R.string.err_operate_failed_time_out)
                        callBack.onComplete(false, data)
                        return@IPanelCallback
                    }
                    // The analytics event is recorded only after the device accepts the command;
                    // on this path RStoveTimingSet is "0".
                    val xRightMap = HashMap<String, String>()
                    xRightMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey?:"")
                    xRightMap["RStoveTimingSet"] = time.toString()
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_RIGHT_STOVE_ORDER", xRightMap)
                    // On this cancel path callBack receives false both after a failure and after a
                    // success.
                    callBack.onComplete(false, data)
            })
        } else {

                // Starting requires the right stove to be on, while cancelling does not.
                if (!rightStoveStatusImpl.state.businessValue) {
                    ToastHelper.toast("右灶未开启,开启后才可定时关火")
                    callBack.onComplete(false, "右灶未开启,开启后才可定时关火")
                    return
                }

                // A right timer is refused while a left timer is counting down, unless the model
                // accepts both at once.
                if ((isLeftStoveTimer()) && !isAcceptDoubleTimer(productKey)){
                    ToastHelper.toast("左右灶不可同时启动，请先取消左灶定时倒计时，再操作")
                    callBack.onComplete(false, "左右灶不可同时启动，请先取消左灶定时倒计时，再操作")
                    return
                }

            val onePropImpl = mDevice.getParamImpl("ROneKeyRecipeState") as ROneKeyRecipeStateImpl
            val onePropState = onePropImpl.state
            // A null recipe state blocks the start in the same way as an active recipe
            // (RecipeSwitch not 0).
            if (onePropState == null || onePropState.RecipeSwitch != 0) {
                ToastHelper.toast("请先取消一键烹饪，才可启动右灶定时")
                callBack.onComplete(false, "请先取消一键烹饪，才可启动右灶定时")
                return
            }

            val rightAuxiliarySwitchImpl = mDevice.getParamImpl("RAuxiliarySwitch") as RAuxiliarySwitchImpl
            // An active auxiliary temperature control also blocks the timer start.
            if (rightAuxiliarySwitchImpl.state.businessValue) {
                ToastHelper.toast("请先取消辅助控温，才可启动右灶定时")
                callBack.onComplete(false, "请先取消辅助控温，才可启动右灶定时")
                return
            }
            val map: MutableMap<String, Any> = HashMap()

            //设置定时,time传入大于0的定时时间
            map["RStoveTimingOpera"] = RStoveTimingOperaEnum.TIME_SET_START.value
            // The duration travels in the same map as the start operation, so the device gets both
            // in one setProperties call.
            map["RStoveTimingSet"] = time
            // Some models also need SysPower set to ON in the same command; the product key
            // decides which.
            if (DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)){
                map["SysPower"] = SwitchEnum.ON.value
            }

            mDevice.setProperties(map, IPanelCallback { success: Boolean, data: Any? ->
                if (!success) {
                    ToastHelper.toast(R.string.err_operate_failed_time_out)
                    callBack.onComplete(false, data)
                    return@IPanelCallback
                }
                val xRightMap = HashMap<String, String>()
                xRightMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey?:"")
                xRightMap["RStoveTimingSet"] = time.toString()
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_RIGHT_STOVE_ORDER", xRightMap)
                // Only this start path completes callBack with true, after the device accepts and
                // the analytics event is logged.
                callBack.onComplete(true, data)
            })
        }
    }

    /**
     * Shows a two-column hour/minute picker preset to the current countdown, and applies the
     * choice with the same cancel/start commands as quickSetTimer. Unlike quickSetTimer, it checks
     * neither system power nor the one-key recipe or auxiliary modes. context must be a
     * FragmentActivity, or the cast at commitShow throws ClassCastException.
     */
    override fun selectTimer(context: Context, callBack: IPanelCallback) {
        val rightStoveStatusImpl = mDevice.getParamImpl("RStoveStatus") as RStoveStatusImpl
        val rightStoveTimingLeftImpl = mDevice.getParamImpl("RStoveTimingLeft") as RStoveTimingLeftImpl
        val errorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl

        val errorCodeService = ErrorCodeServiceImpl(productKey, BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel?: "")
        // The error code is checked before the picker opens, so a blocked device never shows the
        // dialog.
        if (!errorCodeService.isRightStoveOrderEnable(errorCodeImpl.state)) {
            ToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
            callBack.onComplete(false, App.getContext().getString(R.string.device_start_error_tips))
            return
        }

        // Works out the preselected rows. A value of 0 (no visible timer) becomes 30, giving H
        // "00" and M "30", so rows 0 and 30 are selected. A value of 180 or more gives an H string
        // that matches no hour entry, which leaves the hour row at 0.
        var leftTime = getLeftTimer()
        if (leftTime == 0) leftTime = 30
        val time = leftTime
        val H = "0" + (time / 60).toString()
        val M = if (time % 60 < 10) "0" + (time % 60) else (time % 60).toString()
        var selectHours = 0
        for (i in 0 until timerHours.size) {
            if (H == timerHours[i]) {
                selectHours = i
            }
        }
        var selectMins = 0
        for (i in 0 until timerMins.size) {
            if (M == timerMins[i]) {
                selectMins = i
            }
        }

        // The stove must be on before the dialog opens. The left-timer conflict is checked only
        // here, not again when the user confirms.
        if (rightStoveStatusImpl.state.businessValue) {

            if ((isLeftStoveTimer()) && !isAcceptDoubleTimer(productKey)){
                ToastHelper.toast("左右灶不可同时启动，请先取消左灶定时倒计时，再操作")
                callBack.onComplete(false, "左右灶不可同时启动，请先取消左灶定时倒计时，再操作")
                return
            }

            DoubleColumnPickerDialog.Builder<String>()
                    .setTag("")
                    .setFristList(timerHours)
                    .setFirstUnit("时")
                    .setFirstIndex(selectHours)
                    .setCurrentTime(time)
                    .setSecondList(timerMins)
                    .setSecondIndex(selectMins)
                    .setSecondUnit("分钟")
                    .setLastLabel("后关火")
                    .setCyclic(false)
                    .setSelectListener(object : OnDoubleColumnSelectListener<String> {
                        override fun onDateSet(dialog: DialogFragment?, hour: String?, minute: String?) {
                            try {
                                // Turns the two strings back into a total, so "01" and "15" give
                                // 75. A null column counts as 0, and a string that cannot be
                                // parsed falls to the catch below.
                                val finalTimer = (hour?.toInt() ?: 0) * 60 + (minute?.toInt() ?: 0)
                                // Picking 00:00 cancels the timer instead of starting one with
                                // zero length.
                                if (finalTimer == 0) {
                                    val map: MutableMap<String, Any> = HashMap()
                                    //取消定时，time 传0
                                    map["RStoveTimingOpera"] = RStoveTimingOperaEnum.TIME_SET_CANCEL.value
                                    mDevice.setProperties(map, IPanelCallback { success: Boolean, data: Any? ->
                                            if (!success) {
                                                ToastHelper.toast(R.string.err_operate_failed_time_out)
                                                callBack.onComplete(false, data)
                                                return@IPanelCallback
                                            }
                                            val xRightMap = HashMap<String, String>()
                                            xRightMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey?:"")
                                            xRightMap["RStoveTimingSet"] = finalTimer.toString()
                                            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_RIGHT_STOVE_ORDER", xRightMap)
                                            // The dialog is dismissed here only once the device
                                            // has accepted the cancel.
                                            dialog?.dismiss()
                                            // As in quickSetTimer, a successful cancel still
                                            // completes callBack with false.
                                            callBack.onComplete(false, data)
                                    })
                                } else {

                                    // Rechecked at confirmation because the stove may have been
                                    // switched off while the picker was open. This branch only
                                    // toasts before returning.
                                    if (!rightStoveStatusImpl.state.businessValue) {
                                        ToastHelper.toast("右灶未开启,开启后才可定时关火")
                                        return
                                    }

                                    val map: MutableMap<String, Any> = HashMap()

                                    //设置定时,time传入大于0的定时时间
                                    map["RStoveTimingOpera"] = RStoveTimingOperaEnum.TIME_SET_START.value
                                    map["RStoveTimingSet"] = finalTimer

                                    if (DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)){
                                        map["SysPower"] = SwitchEnum.ON.value
                                    }

                                    mDevice.setProperties(map, IPanelCallback { success: Boolean, data: Any? ->
                                            if (!success) {
                                                ToastHelper.toast(R.string.err_operate_failed_time_out)
                                                callBack.onComplete(false, data)
                                                return@IPanelCallback
                                            }
                                            val xRightMap = HashMap<String, String>()
                                            xRightMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey?:"")
                                            xRightMap["RStoveTimingSet"] = finalTimer.toString()
                                            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_RIGHT_STOVE_ORDER", xRightMap)
                                            // The dialog is dismissed only after the device
                                            // accepts the start command.
                                            dialog?.dismiss()
                                            callBack.onComplete(true, data)
                                    })
                                }
                            } catch (e: NumberFormatException) {
                                // Catches a column string that cannot be parsed as an integer and
                                // reports it as a data error.
                                callBack.onComplete(false, "数据错误")
                            }
                        }

                        override fun cancelDateSet(
                                hour: String?,
                                minute: String?
                        ) {
                            // Closing the picker without choosing reports false with a cancel
                            // message.
                            callBack.onComplete(false, "取消设置")
                        }
                    })
                    .build()
                    .commitShow(context as FragmentActivity)
        } else {
            ToastHelper.toast("右灶未开启,开启后才可定时关火")
            callBack.onComplete(false, "右灶未开启,开启后才可定时关火")
        }
    }

    /**
     * Replaces any earlier receiver and attaches the three field listeners. unRegisterListener
     * removes these same instances, so each register call should be paired with one unregister.
     */
    override fun registerListener(listener: OnStoveTimerChangeListener) {
        this@CommonRightStoveTimerImpl.listener = listener
        val rightStoveTimerLeft = mDevice.getParamImpl("RStoveTimingLeft") as RStoveTimingLeftImpl
        rightStoveTimerLeft.addOnParamChangeListener(stoveTimerLeftListener)
        val rightStoveTimingStateImpl = mDevice.getParamImpl("RStoveTimingState") as RStoveTimingStateImpl
        rightStoveTimingStateImpl.addOnParamUploadListener(stoveTimingStateListener)
        val rightStoveStatusImpl = mDevice.getParamImpl("RStoveStatus") as RStoveStatusImpl
        rightStoveStatusImpl.addOnParamChangeListener(rightStoveStateListener)
    }

    override fun unRegisterListener() {
        // Clears the receiver before detaching, so any event that still arrives is dropped by the
        // null-safe calls.
        this@CommonRightStoveTimerImpl.listener = null

        val timerLeftImpl = mDevice.getParamImpl("RStoveTimingLeft") as RStoveTimingLeftImpl
        timerLeftImpl.removeOnParamChangeListener(stoveTimerLeftListener)

        val rightStoveTimingStateImpl = mDevice.getParamImpl("RStoveTimingState") as RStoveTimingStateImpl
        rightStoveTimingStateImpl.removeOnParamUploadListener(stoveTimingStateListener)

        val rightStoveStatusImpl = mDevice.getParamImpl("RStoveStatus") as RStoveStatusImpl
        rightStoveStatusImpl.removeOnParamChangeListener(rightStoveStateListener)
    }

    /**
     * True while a one-key recipe is active, meaning RecipeSwitch is not 0.
     */
    override fun getRMenuStatus(): Boolean {
        val onePropImpl = mDevice.getParamImpl("ROneKeyRecipeState") as ROneKeyRecipeStateImpl
        val onePropState = onePropImpl.state
        return onePropState.RecipeSwitch != 0
    }

    /**
     * The recipe name from ROneKeyRecipeMenuEnum, then a space, then its countdown. For example,
     * RecipeTimeLeft 65 appends "01:05".
     */
    override fun getRMenuTimerText(): String {
        val onePropImpl = mDevice.getParamImpl("ROneKeyRecipeState") as ROneKeyRecipeStateImpl
        return ROneKeyRecipeMenuEnum.getEnumByValue(onePropImpl.state.RecipeType).desc + " " +
                getTime(onePropImpl.state.RecipeTimeLeft)
    }

    /**
     * Sends the same ROneKeyRecipeProp(0, 0, 1) payload that startRMenuTimer sends for type 0, but
     * reports true on success.
     */
    override fun closeRMenuTimer(callBack: IPanelCallback) {
        val map: MutableMap<String, Any> = HashMap()
        map["ROneKeyRecipe"] = ROneKeyRecipeProp(0, 0, 1)
        mDevice.setProperties(map, IPanelCallback { success: Boolean, data: Any? ->
            if (!success) {
                ToastHelper.toast(R.string.err_operate_failed_time_out)
                callBack.onComplete(false, data)
                return@IPanelCallback
            }
            callBack.onComplete(true, data)
        })
    }

    /**
     * Starts a one-key recipe of the given type and time, but only when the error code allows it,
     * the right stove is on, the timing state value is 0 or 3, and the auxiliary switch value is
     * 0. A type of 0 sends the stop payload instead.
     */
    override fun startRMenuTimer(context: Context, time: Int,type:Int, callBack: IPanelCallback) {

        val rightStoveStatusImpl = mDevice.getParamImpl("RStoveStatus") as RStoveStatusImpl
        val timerLeftImpl = mDevice.getParamImpl("RStoveTimingLeft") as RStoveTimingLeftImpl
        val rightStoveTimerImpl = mDevice.getParamImpl("RStoveTimingState") as RStoveTimingStateImpl
        val rightAuxiliarySwitchImpl = mDevice.getParamImpl("RAuxiliarySwitch") as RAuxiliarySwitchImpl
        val errorCodeService = ErrorCodeServiceImpl(productKey,
                BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel?: "")
        val errorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl

        if (!errorCodeService.isRightStoveOrderEnable(errorCodeImpl.state)) {
            ToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
            callBack.onComplete(false, App.getContext().getString(R.string.device_start_error_tips))
            return
        }

        var leftTime = getLeftTimer()
        if (leftTime == 0) leftTime = 30
        val H = "0" + (leftTime / 60).toString()
        val M = if (leftTime % 60 < 10) "0" + (leftTime % 60) else (leftTime % 60).toString()
        var selectHours = 0
        for (i in 0 until timerHours.size) {
            if (H == timerHours[i]) {
                selectHours = i
            }
        }
        var selectMins = 0
        for (i in 0 until timerMins.size) {
            if (M == timerMins[i]) {
                selectMins = i
            }
        }

        // Each failed gate below toasts its own message and completes callBack with false.
        if (rightStoveStatusImpl.state.businessValue) {
            // Only timing state values 0 and 3 allow a recipe; any other value shows the
            // cancel-timer message.
            if (rightStoveTimerImpl.state.value == 0 || rightStoveTimerImpl.state.value == 3) {
                // Only an auxiliary switch value of 0 lets the request through; any other value
                // shows the cancel-auxiliary message.
                when (rightAuxiliarySwitchImpl.state.value) {
                    0 -> {

                        try {
                            // Type 0 sends the same payload as closeRMenuTimer, and here callBack
                            // receives false even when the device accepts.
                            if (type == 0){
                                val map: MutableMap<String, Any> = HashMap()
                                map["ROneKeyRecipe"] = ROneKeyRecipeProp(0, 0, 1)
                                mDevice.setProperties(map, IPanelCallback { success: Boolean, data: Any? ->
                                    if (!success) {
                                        ToastHelper.toast(R.string.err_operate_failed_time_out)
                                        callBack.onComplete(false, data)
                                        return@IPanelCallback
                                    }
                                    callBack.onComplete(false, data)
                                })
                            }else{
                                if (!rightStoveStatusImpl.state.businessValue) {
                                    ToastHelper.toast("右灶未开启,开启后才可启动一键烹饪模式")
                                    return
                                }
                                val map: MutableMap<String, Any> = HashMap()

                                // Carries the on flag, the requested time and the recipe type in
                                // one property object.
                                map["ROneKeyRecipe"] = ROneKeyRecipeProp(1, time, type)

                                // As with the timer start, some models need SysPower set to ON in
                                // the same map.
                                if (DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)){
                                    map["SysPower"] = SwitchEnum.ON.value
                                }

                                mDevice.setProperties(map, IPanelCallback { success: Boolean, data: Any? ->
                                    if (!success) {
                                        ToastHelper.toast(R.string.err_operate_failed_time_out)
                                        callBack.onComplete(false, data)
                                        return@IPanelCallback
                                    }
                                    // Reports true only when the device accepts the recipe start.
                                    callBack.onComplete(true, data)
                                })
                            }
                        } catch (e: NumberFormatException) {
                            callBack.onComplete(false, "数据错误")
                        }
                    }
                    else -> {
                        ToastHelper.toast("请先取消辅助烹饪,才可启动一键烹饪模式")
                        callBack.onComplete(false, "请先取消辅助烹饪,才可启动一键烹饪模式")
                    }
                }
            } else {
                ToastHelper.toast("请先取消定时关火,才可启动一键烹饪模式")
                callBack.onComplete(false, "请先取消定时关火,才可启动一键烹饪模式")
            }
        } else {
            ToastHelper.toast("右灶未开启,开启后才可启动一键烹饪模式")
            callBack.onComplete(false, "右灶未开启,开启后才可启动一键烹饪模式")
        }
    }

}
