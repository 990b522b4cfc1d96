/*
 * Wraps one stove burner's timer properties, found through keys in mParams, and forwards their
 * changes to a single OnStoveChangeListener. registerListener stores the callback and attaches
 * four property listeners, and unRegisterListener detaches the same four and clears it, so the two
 * are meant to be called in pairs. selectTimer checks the error code and the attached stove's
 * timing state, then opens StoveTimerSelectDialog preset to the remaining time. The user's choice
 * becomes a setProperties command that starts or cancels the timer, and the result is reported
 * through IPanelCallback.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.stove

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.OnParamUploadListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RStoveTimingOperaEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StoveTimingStateEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.aliyun.iot.ilop.template.templatenew.integratestove.IntegrateStoveErrorUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.toast.ToastHelper

class CommonStoveTimerImpl(val mDevice: CommonMarsDevice, val mParams: JSONObject, val mDeviceConfigInfo: HxrDeviceConfigInfoEntity) {

    /**
     * Each property is resolved through ParamCreateUtil with a safe cast, so it is null when the
     * key or type does not match, and the getters then fall back to false or 0.
     */
    private val mStoveState = ParamCreateUtil.createParamImpl(mDevice, "stoveStatusKey", mParams) as? BaseProperty<SwitchEnum>
    private val stoveTimingState = ParamCreateUtil.createParamImpl(mDevice, "stoveTimingStateKey", mParams) as? BaseProperty<StoveTimingStateEnum>
    private val stoveTimingLeft = ParamCreateUtil.createParamImpl(mDevice, "stoveTimingLeftKey", mParams) as? BaseProperty<Int>
    private var mStatusProperty: StatusPropertyImpl = mDevice.deviceStatusProperty

    /**
     * Forwards every change of the remaining time to the registered listener unchanged.
     */
    private val stoveTimerLeftListener = object : OnParamChangeListener<Int> {
        override fun onChange(paramName: String, leftValue: Int) {
            listener?.stoveTimerLeftChange(leftValue)
        }
    }

    /**
     * Burner title from the config, or an empty string when the config has none; it is also used
     * in the "not on" toast and the dialog.
     */
    private val stoveText: String = mParams?.getString("title") ?: ""

    /**
     * Reacts to uploads rather than changes, and sends the current remaining time with the new
     * state so the listener gets both at once; the time is 0 when that property is missing.
     */
    private val stoveTimingStateListener = object : OnParamUploadListener<StoveTimingStateEnum> {
        override fun onUpload(paramName: String, data: StoveTimingStateEnum) {
            listener?.stoveTimerStateChange(data.value)
            listener?.stoveTimerLeftChange(if (stoveTimingLeft != null) stoveTimingLeft.state else 0)
        }
    }

    private val stoveStateListener = object : OnParamChangeListener<SwitchEnum> {
        override fun onChange(paramName: String, data: SwitchEnum) {
            listener?.stoveStateChanged(data.businessValue)
        }
    }

    private var onStatusChangelistener = object : OnParamChangeListener<StatusEnum> {
        override fun onChange(paramName: String, data: StatusEnum) {
            listener?.statusChanged(data.enable)
        }
    }

    /**
     * Only one listener is kept; a later registerListener call replaces it.
     */
    private var listener: OnStoveChangeListener? = null
    /**
     * Holds the dialog while it is open; onDismiss sets it back to null.
     */
    var stoveTimerDialog: StoveTimerSelectDialog? = null

    /**
     * 获取当前灶的标题
     */
    fun getStoveText(): String {
        return stoveText
    }

    /**
     * 设备状态
     */
    fun getDeviceStatus(): Boolean {
        // Reads the device-wide status property, not this burner's state.
        return mStatusProperty.state.enable
    }

    /**
     * 火每路打开状态
     */
    fun getStoveState(): Boolean {
        return mStoveState?.state?.businessValue ?: false
    }

    /**
     * 获取当前定时的时间
     */
    fun getTimerLeft(): Int {
        // selectTimer treats this value as minutes when it splits it into hours and minutes.
        return if (stoveTimingLeft != null) stoveTimingLeft.state else 0
    }

    /**
     * 定时状态
     */
    fun getTimerState(): Int {
        // Returns the raw StoveTimingStateEnum value, which is compared against
        // TIME_SET_RUNNING.value elsewhere.
        return if (stoveTimingState != null) stoveTimingState.state.value else 0
    }

    /**
     * 注册监听
     */
    fun registerListener(listener: OnStoveChangeListener) {
        // The callback is stored before the property listeners are attached, so a notification
        // that arrives during registration already finds it.
        this.listener = listener
        mStoveState?.addOnParamChangeListener(stoveStateListener)
        stoveTimingState?.addOnParamUploadListener(stoveTimingStateListener)
        stoveTimingLeft?.addOnParamChangeListener(stoveTimerLeftListener)
        mStatusProperty.addOnParamChangeListener(onStatusChangelistener)
    }


    fun closeTimer() {

    }

    /**
     * 选择定时
     */
    fun selectTimer(context: Context, callBack: IPanelCallback) {
        // Error gate: the error code is read through errorCodeKey, counts as 0 when the property
        // is missing, and is checked against the attachErrors list; on failure the user sees a
        // toast, the callback gets false and no dialog opens.
        val errorCodeKey = mParams.getString("errorCodeKey")
        val errorCodeProperty = mDevice.getParamImpl(errorCodeKey) as? BaseProperty<Int>
        val errorCode = if (errorCodeProperty != null) errorCodeProperty.state else 0
        val attachErrors = mParams.getObject<ArrayList<Int>>("attachErrors", object : TypeReference<ArrayList<Int>>() {})
        if (!IntegrateStoveErrorUtil.checkErrorCodeEnable(errorCode, attachErrors)) {
            ToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
            callBack?.onComplete(false, App.getContext().getString(R.string.device_start_error_tips))
            return
        }
        // Both limits are inclusive, and each entry is zero-padded to two digits; for example,
        // maxHourValue 2 yields "00", "01", "02".
        val maxHourValue = mParams.getInteger("maxHourValue")
        val maxMinValue = mParams.getInteger("maxMinValue")
        val hourList = ArrayList<String>()
        val minList = ArrayList<String>()
        for (index in 0..maxMinValue) {
            if (index < 10) {
                minList.add("0" + index + "")
            } else {
                minList.add("" + index + "")
            }
        }
        for (index in 0..maxHourValue) {
            if (index < 10) {
                hourList.add("0" + index + "")
            } else {
                hourList.add("" + index + "")
            }
        }
        // 获取当前定时剩余时间，为0时默认30分钟
        var currentTime = getTimerLeft()
        // No running timer presets 30 minutes: 30 / 60 gives hour 0 and 30 % 60 gives minute 30,
        // so the wheels show "00" and "30"; 95 would give "01" and "35".
        if (currentTime == 0) {
            currentTime = 30
        }
        val hour = currentTime / 60
        val minute = currentTime % 60
        val hourStr = if (hour < 10) "0$hour" else "$hour"
        val minuteStr = if (minute < 10) "0$minute" else "$minute"
        var hourPosition = 0
        var minutePosition = 0
        // Positions are found by matching the padded strings; if the value lies beyond a list's
        // range, the position stays 0.
        hourList.forEachIndexed { index, value -> if (hourStr == value) hourPosition = index }
        minList.forEachIndexed { index, value -> if (minuteStr == value) minutePosition = index }
        val isDoubleTimingEnable = mParams.getBoolean("isDoubleTimingEnable") ?: false
        val attachStoveKey = mParams.getString("attachStoveKey")
        // The other burner's timing state is read through attachStoveKey with a hard cast.
        val attachStoveStatus = (mDevice.getParamImpl(attachStoveKey) as BaseProperty<StoveTimingStateEnum>).state.value
        // While the other burner is counting down and double timing is not enabled, the dialog is
        // refused with a toast and a false callback.
        if (attachStoveStatus == StoveTimingStateEnum.TIME_SET_RUNNING.value && !isDoubleTimingEnable) {
            ToastHelper.toast("左右灶不可同时启动，请先取消左灶定时倒计时，再操作")
            callBack?.onComplete(false, "左右灶不可同时启动，请先取消左灶定时倒计时，再操作")
            return
        } else {
            stoveTimerDialog = StoveTimerSelectDialog()
            stoveTimerDialog?.mSelectListener = object : StoveTimerSelectDialog.OnTimerSelectListener {
                override fun onCancel() {
                    // Cancel sends TIME_SET_CANCEL, and the callback reports false even when
                    // sending succeeds, because no timer is left running.
                    val stoveTimingOperaKey = mParams.getString("stoveTimingOperaKey")
                    val controlMap = HashMap<String, Any>()
                    controlMap[stoveTimingOperaKey] = RStoveTimingOperaEnum.TIME_SET_CANCEL.value
                    mDevice.setProperties(controlMap) { isSuccess, message ->
                        if (!isSuccess) {
                            ToastHelper.toast("操作下发失败")
                        }
                        callBack?.onComplete(false, message)
                    }
                    closeTimer()
                }

                override fun onSelect(hour: String, minute: String) {
                    try {
                        val stoveTimingOperaKey = mParams.getString("stoveTimingOperaKey")
                        val stoveTimingSetKey = mParams.getString("stoveTimingSetKey")
                        val sysPowerKey = mParams.getString("sysPowerKey")
                        val sysPowerStatus = mDevice.getParamImpl(sysPowerKey) as BaseProperty<SwitchEnum>
                        // The hour and minute strings are converted to total minutes, for example
                        // "01" and "30" give 90; a non-numeric string reaches the
                        // NumberFormatException handler.
                        val minutes: Int = hour.toInt() * 60 + minute.toInt()
                        // Choosing 00:00 is handled as a cancel. The tracking event is recorded
                        // only on success, with RStoveTimingSet "0", and the callback still
                        // reports false.
                        if (minutes == 0) {
                            val controlMap = HashMap<String, Any>()
                            controlMap[stoveTimingOperaKey] = RStoveTimingOperaEnum.TIME_SET_CANCEL.value
                            mDevice.setProperties(controlMap) { isSuccess, message ->
                                if (isSuccess) {
                                    val trackMap = HashMap<String, String>()
                                    val productKey = mDevice?.productKey ?: ""
                                    trackMap.put("DevType", DeviceInfoEnum.getProductTypeByProductKey(productKey))
                                    trackMap.put("RStoveTimingSet", "$minutes")
                                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_RIGHT_STOVE_ORDER", trackMap)
                                } else {
                                    ToastHelper.toast("操作下发失败")
                                }
                                callBack?.onComplete(false, message)
                            }
                            return
                        }
                        // A non-zero timer needs the burner to be on; otherwise only a toast is
                        // shown and callBack is not invoked.
                        if (!getStoveState()) {
                            ToastHelper.toast(getStoveText() + "未开启,开启后才可定时关火")
                            return
                        }
                        val controlMap = HashMap<String, Any>()
                        controlMap[stoveTimingOperaKey] = RStoveTimingOperaEnum.TIME_SET_START.value
                        controlMap[stoveTimingSetKey] = minutes
                        // When system power is off, the power-on value is added to the same
                        // command, so power and timer start are sent in one setProperties call.
                        if (!sysPowerStatus.state.businessValue) {
                            controlMap[sysPowerKey] = SwitchEnum.ON.value
                        }
                        mDevice.setProperties(controlMap) { isSuccess, message ->
                            if (isSuccess) {
                                val trackMap = HashMap<String, String>()
                                val productKey = mDevice?.productKey ?: ""
                                trackMap.put("DevType", DeviceInfoEnum.getProductTypeByProductKey(productKey))
                                trackMap.put("RStoveTimingSet", "$minutes")
                                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_RIGHT_STOVE_ORDER", trackMap)
                            } else {
                                ToastHelper.toast("操作下发失败")
                            }
                            // Unlike the cancel paths, this reports the real outcome of the
                            // command.
                            callBack?.onComplete(isSuccess, message)
                        }
                    } catch (ex: NumberFormatException) {
                        callBack?.onComplete(false, "数据错误")
                    }
                }

                override fun onDismiss() {
                    stoveTimerDialog = null
                }

            }
            // The context must be a FragmentActivity. The dialog gets the lists, whether a timer
            // is running, whether the burner is on, the preset positions and the title.
            stoveTimerDialog?.showStoveDialog(context as FragmentActivity, hourList, minList, getTimerState() == StoveTimingStateEnum.TIME_SET_RUNNING.value, getStoveState(), hourPosition, minutePosition, stoveText)
        }
    }

    /**
     * Removes the same four listeners that registerListener added and drops the callback, so later
     * property events are not forwarded.
     */
    fun unRegisterListener() {
        this.listener = null
        mStoveState?.removeOnParamChangeListener(stoveStateListener)
        stoveTimingState?.removeOnParamUploadListener(stoveTimingStateListener)
        stoveTimingLeft?.removeOnParamChangeListener(stoveTimerLeftListener)
        mStatusProperty.removeOnParamChangeListener(onStatusChangelistener)
    }

}
