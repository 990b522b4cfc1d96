/*
 * Drives the left and right burner timers of an integrated stove panel in the black theme. Device
 * properties are resolved by names taken from the mParams JSON, read through getters, and watched
 * by listeners. Those listeners forward changes to one OnBlackStoveChangeListener and to the open
 * timer dialog. selectLTimer and selectRTimer run the same sequence for their side: error-code
 * gate, zero-padded hour and minute lists, preselection of the remaining time, a block when the
 * other side is counting down, then StoveTimerSelectBlackDialog. The dialog's select and cancel
 * callbacks send timing commands through mDevice.setProperties and report through the
 * IPanelCallback. registerListener must be called before anything is forwarded, and
 * unRegisterListener detaches what it added.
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

/**
 * mParams supplies both property names (the *Key entries) and UI settings (titles, wheel limits,
 * flags). Each property below is null when createParamImpl yields something that is not a matching
 * BaseProperty, and the getters fall back to a default in that case.
 */
class CommonStoveTimerBlackImpl(val mDevice: CommonMarsDevice, val mParams: JSONObject, val mDeviceConfigInfo: HxrDeviceConfigInfoEntity) {
    /**
     * 左火灶是否打开
     */
    private val mLStoveState =
            ParamCreateUtil.createParamImpl(mDevice, "LStoveStatusKey", mParams) as? BaseProperty<SwitchEnum>

    /**
     * 右火灶是否打开
     */
    private val mRStoveState = ParamCreateUtil.createParamImpl(mDevice, "RStoveStatusKey", mParams) as? BaseProperty<SwitchEnum>

    /**
     * 左火灶当前定时状态
     */
    private val mLStoveTimingState = ParamCreateUtil.createParamImpl(mDevice, "LStoveTimingStateKey", mParams) as? BaseProperty<StoveTimingStateEnum>

    /**
     * 右火灶当前定时状态
     */
    private val mRStoveTimingState = ParamCreateUtil.createParamImpl(mDevice, "RStoveTimingStateKey", mParams) as? BaseProperty<StoveTimingStateEnum>

    /**
     * 左火灶当前定时时间
     */
    private val mLStoveTimingLeft = ParamCreateUtil.createParamImpl(mDevice, "LStoveTimingLeftKey", mParams) as? BaseProperty<Int>

    /**
     * 右火灶当前定时时间
     */
    private val mRStoveTimingLeft = ParamCreateUtil.createParamImpl(mDevice, "RStoveTimingLeftKey", mParams) as? BaseProperty<Int>

    /**
     * Device-wide status, read by getDeviceStatus and watched by onStatusChangelistener to produce
     * statusChanged callbacks.
     */
    private  var mStatusProperty = mDevice.getDeviceStatusProperty()

    /**
     * Titles shown in the dialog and in the not-lit toast; empty string when the JSON lacks them.
     */
    val mLStoveText = mParams.getString("LTitle") ?: ""
    val mRStoveText = mParams.getString("RTitle") ?: ""
    /**
     * Timing support flags read once from mParams, defaulting to false when the entry is absent.
     */
    val mLIsSupportTiming = mParams.getBoolean("LIsSupportTiming") ?: false
    val mRIsSupportTiming = mParams.getBoolean("RIsSupportTiming") ?: false

    /**
     * Attached as an upload listener, so it fires on each state report from the device rather than
     * only on changes. It also pushes the current left remaining time so the UI redraws state and
     * time together, with 0 when that property is missing.
     */
    private val mLStoveTimingStateListener = object : OnParamUploadListener<StoveTimingStateEnum> {
        override fun onUpload(paramName: String, data: StoveTimingStateEnum) {
            listener?.LStoveTimerStateChange(data.value)
            listener?.LStoveTimerLeftChange(mLStoveTimingLeft?.getState() ?: 0)
        }
    }
    /**
     * Right-side counterpart of the upload listener above, pairing the right state with the right
     * remaining time.
     */
    private val mRStoveTimingStateListener = object : OnParamUploadListener<StoveTimingStateEnum> {
        override fun onUpload(paramName: String, data: StoveTimingStateEnum) {
            listener?.RStoveTimerStateChange(data.value)
            listener?.RStoveTimerLeftChange(mRStoveTimingLeft?.getState() ?: 0)
        }
    }
    /**
     * Forwards each change of the left remaining time; nothing reaches the UI until
     * registerListener has set listener.
     */
    private val mLStoveTimerLeftListener = object : OnParamChangeListener<Int> {
        override fun onChange(paramName: String, data: Int) {
            listener?.let { it.LStoveTimerLeftChange(data) }
        }
    }
    private val mRStoveTimerLeftListener = object : OnParamChangeListener<Int> {
        override fun onChange(paramName: String, data: Int) {
            listener?.let { it.RStoveTimerLeftChange(data) }
        }
    }
    /**
     * Besides notifying listener, keeps an open dialog in sync with whether the left burner is
     * lit. This only happens when the dialog is attached and its stove name equals the literal
     * left-stove label; once onDismiss clears stoveTimerDialog the second step does nothing.
     */
    private val mLStoveStateListener = object : OnParamChangeListener<SwitchEnum> {
        override fun onChange(paramName: String, data: SwitchEnum) {
            listener?.let { it.LStoveStateChanged(data.businessValue) }
            if (stoveTimerDialog?.isAdded == true && stoveTimerDialog?.getStoveName() == "左灶") {
                        stoveTimerDialog?.updateStoveState(data.businessValue)
            }
        }
    }
    /**
     * Same as the left listener, matched against the literal right-stove label.
     */
    private val mRStoveStateListener = object : OnParamChangeListener<SwitchEnum> {
        override fun onChange(paramName: String, data: SwitchEnum) {
            listener?.let { it.RStoveStateChanged(data.businessValue) }
            if (stoveTimerDialog?.isAdded == true && stoveTimerDialog?.getStoveName() == "右灶") {
                stoveTimerDialog?.updateStoveState(data.businessValue)
            }
        }
    }

    /**
     * Holds the dialog created by the latest selectLTimer or selectRTimer call. onDismiss resets
     * it to null, and the stove-state listeners only touch it while it is attached.
     */
    var stoveTimerDialog: StoveTimerSelectBlackDialog? = null
    /**
     * Single receiver for all forwarded changes; a later registerListener replaces the earlier
     * one.
     */
    private var listener: OnBlackStoveChangeListener? = null

    private var onStatusChangelistener=object :OnParamChangeListener<StatusEnum>{
        override fun onChange(paramName: String, data: StatusEnum) {
            listener?.let { it.statusChanged(data.enable) }
        }
    }


    /**
     * Reads the enable flag of the device-wide status directly, with no fallback, unlike the
     * burner getters below.
     */
    fun getDeviceStatus():Boolean{
        return mStatusProperty.getState().enable
    }

    /**
     * False when the property could not be created or reports no state.
     */
    fun getLStoveState(): Boolean {
       return mLStoveState?.getState()?.businessValue?:false
    }

    fun getRStoveState(): Boolean {
       return mRStoveState?.getState()?.businessValue?:false
    }

    /**
     * Returns the raw StoveTimingStateEnum value, 0 when the property is missing. selectLTimer
     * compares it with TIME_SET_RUNNING.value to tell the dialog whether a timer is running.
     */
    fun getLTimerState(): Int {
        return mLStoveTimingState?.let { it.getState().value } ?: 0
    }

    fun getRTimerState(): Int {
        return mRStoveTimingState?.let { it.getState().value } ?: 0
    }

    /**
     * Remaining time, which selectLTimer splits with / 60 and % 60 into hour and minute; 0 when
     * the property is missing.
     */
    fun getLTimerLeft(): Int {
        return mLStoveTimingLeft?.getState() ?: 0
    }

    fun getRTimerLeft(): Int {
        return mRStoveTimingLeft?.getState() ?: 0
    }

    fun closeTimer() {

    }

    /**
     * Gate first on the device error code. The value under errorCodeKey (0 if missing) and the
     * attachErrors list go to IntegrateStoveErrorUtil.checkErrorCodeEnable. A false result toasts
     * and completes the callback with failure before any dialog is built.
     */
    fun selectLTimer(context: Context, callBack: IPanelCallback) {
        val errorCodeKey = mParams.getString("errorCodeKey")
        val errorCode =
                (mDevice.getParamImpl(errorCodeKey) as? BaseProperty<Int>)?.getState() ?: 0
        val attachError =
                mParams.getObject<ArrayList<Int>>("attachErrors", object : TypeReference<ArrayList<Int>>() {})
        if (!IntegrateStoveErrorUtil.checkErrorCodeEnable(
                        errorCode, attachError
                )
        ) {
            ToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
            callBack.onComplete(
                    false,
                    App.getContext().getString(R.string.device_start_error_tips)
            )
            return
        }
        // Wheel entries are zero-padded strings from 0 to the configured maximum inclusive. With
        // the defaults 2 and 59 this gives 00..02 and 00..59, that is 3 and 60 entries.
        val hours: ArrayList<String> = ArrayList()
        val maxHour = mParams.getInteger("LMaxHourValue") ?: 2
        val maxMin = mParams.getInteger("LMaxMinValue") ?: 59

        val minutes = ArrayList<String>()
        for (i in 0..maxMin) {
            if (i < 10) {
                minutes.add("0${i}")
            } else {
                minutes.add("${i}")
            }
        }
        for (i in 0..maxHour) {
            if (i < 10) {
                hours.add("0${i}")
            } else {
                hours.add("${i}")
            }
        }
        // Preselect the remaining time, or 30 minutes when it is 0. For 0 the value becomes 30,
        // giving hour 00 at index 0 and minute 30 at index 30; 95 gives 01 and 35. If a part is
        // beyond the lists, say 200 minutes with max hour 2 giving 03, its index stays 0.
        var time = getLTimerLeft()
        if (time == 0) {
            time = 30
        }
        var selectH: Int = 0
        var selectM: Int = 0
        var hourI = if (time / 60 < 10) "0${time / 60}" else "${time / 60}"
        val minI = if (time % 60 < 10) "0${time % 60}" else "${time % 60}"

        hours.forEachIndexed { index, s -> if (s == hourI) selectH = index }
        minutes.forEachIndexed { index, s -> if (s == minI) selectM = index }

        // Mutual exclusion: when the attached stove state resolved through LAttachStoveKey is
        // running and double timing is off, a non-zero right remaining time blocks the left timer.
        // With isDoubleTimingEnable true both sides may run at once.
        val isDoubleTimingEnable =mParams.getBoolean("isDoubleTimingEnable") ?: false;
        val attachStoveState = mParams.getString("LAttachStoveKey")
        if((mDevice.getParamImpl(attachStoveState) as BaseProperty<StoveTimingStateEnum>).getState().value == StoveTimingStateEnum.TIME_SET_RUNNING.value ){
            if(!isDoubleTimingEnable){
                //判断时间大于0，提示用户可以直接重置为0
                var right_time=mRStoveTimingLeft?.getState()?:0
                if(right_time != 0){
                    ToastHelper.toast("左右灶不可同时启动，请先取消右灶定时倒计时，再操作");
                    callBack.onComplete(false,"左右灶不可同时启动，请先取消右灶定时倒计时，再操作");
                    return;
                }
            }
        }

        // A finished left timer asks the user to reset the knob, and the dialog is not opened in
        // that state.
        if(mLStoveTimingState?.getState()?.value == StoveTimingStateEnum.TIME_SET_FINISH.value){
            ToastHelper.toast("左灶定时结束，请将灶具旋钮复位");
            return;
        }

        // A new dialog is built on each call and replaces the reference. Its callbacks capture the
        // L-prefixed mParams keys and this call's callBack.
        stoveTimerDialog = StoveTimerSelectBlackDialog()
        stoveTimerDialog?.let {
            it.setMSelectListener(object :
                    StoveTimerSelectBlackDialog.OnTimerSelectListener {
                // first and second are the picked hour and minute strings, combined into minutes,
                // so 01 and 30 become 90. A non-numeric value lands in the NumberFormatException
                // branch, which fails the callback with a data-error message.
                override fun onSelect(first: String, second: String) {
                    try {
                        val property = mParams.getString("LStoveTimingOperaKey")
                        val setProperty = mParams.getString("LStoveTimingSetKey")
                        val sysPower = mParams.getString("sysPowerKey")
                        val sysPowerParam = mDevice.getParamImpl(sysPower!!) as BaseProperty<SwitchEnum>
                        val time = first.toInt() * 60 + second.toInt()
                        // Picking 00:00 means cancel: only the cancel operation is sent. The
                        // callback then receives false with the identifier whatever the send
                        // result, while a successful send is still logged as an event.
                        if (time == 0) {
                            val value: HashMap<String, Any> = HashMap()
                            value[property] = RStoveTimingOperaEnum.TIME_SET_CANCEL.value

                            mDevice.setProperties(value) { isSuccess, identifier ->
                                if (isSuccess) {
                                    val  map  = HashMap<String,String>()
                                    map["DevType"]=DeviceInfoEnum.getProductTypeByProductKey(mDevice.getProductKey() ?: "")
                                    map["LStoveTimingSet"]=time.toString()
                                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(),"DEV_JJZ_CNTL_RIGHT_STOVE_ORDER",map)
                                } else {
                                    ToastHelper.toast("操作下发失败")
                                }
                                callBack.onComplete(false, identifier)
                            }
                            return
                        }
                        // A non-zero time needs the left burner lit; otherwise a toast asks to
                        // turn it on and no command is sent.
                        if (mLStoveState?.getState()?.businessValue != true) {
                            ToastHelper.toast("${mLStoveText}未开启,开启后才可定时关火")
                            return
                        }
                        // Start operation and duration go in one setProperties batch. System power
                        // is added to the same batch when it reports off, so power-on and timer
                        // start go out together. The callback receives the actual send result.
                        val value: HashMap<String, Any> = HashMap()
                        value[property] = RStoveTimingOperaEnum.TIME_SET_START.value
                        value[setProperty] = time
                         if(sysPowerParam.getState().businessValue == false){
                            value[sysPower] = SwitchEnum.ON.value
                        }

                        mDevice.setProperties(value) { isSuccess, identifier ->
                            if (isSuccess) {
                                val  map  = HashMap<String,String>()
                                map["DevType"]=DeviceInfoEnum.getProductTypeByProductKey(mDevice.getProductKey() ?: "")
                                map["LStoveTimingSet"]=time.toString()
                                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(),"DEV_JJZ_CNTL_RIGHT_STOVE_ORDER",map)

                            } else {
                                ToastHelper.toast("操作下发失败")
                            }
                            callBack.onComplete(isSuccess, identifier)
                        }
                    } catch (e: NumberFormatException) {
                        callBack.onComplete(false, "数据错误")
                    }
                }

                // Cancel from the dialog sends TIME_SET_CANCEL and completes with false; a failed
                // send only adds a toast.
                override fun onCancel() {
                    val property = mParams.getString("LStoveTimingOperaKey")
                    val value: HashMap<String, Any> = HashMap()
                    value[property] = RStoveTimingOperaEnum.TIME_SET_CANCEL.value
                    mDevice.setProperties(value) { isSuccess, identifier ->
                        if (!isSuccess) {
                            ToastHelper.toast("操作下发失败")
                        }

                        callBack.onComplete(false, identifier)
                    }
                    closeTimer()
                }

                // Clearing the reference stops the stove-state listeners from updating a closed
                // dialog.
                override fun onDismiss() {
                    stoveTimerDialog = null
                }
            })
        }
        // The cast requires context to be a FragmentActivity. The running flag and lit state let
        // the dialog show the current situation next to the preselected indexes and the left
        // title.
        stoveTimerDialog?.showStoveDialog(
                context as FragmentActivity,
                hours,
                minutes,
                getLTimerState() == StoveTimingStateEnum.TIME_SET_RUNNING.value,
                getLStoveState(),
                selectH,
                selectM,
                mLStoveText
        )
    }
    /**
     * Mirror of selectLTimer for the right burner. It uses R-prefixed keys, limits and titles,
     * RAttachStoveKey for the exclusion check, and the left remaining time as the blocking value.
     */
    fun selectRTimer(context: Context, callBack: IPanelCallback) {
        val errorCodeKey = mParams.getString("errorCodeKey")
        val errorCode =
                (mDevice.getParamImpl(errorCodeKey) as? BaseProperty<Int>)?.getState() ?: 0
        val attachError =
                mParams.getObject<ArrayList<Int>>("attachErrors", object : TypeReference<ArrayList<Int>>() {})
        if (!IntegrateStoveErrorUtil.checkErrorCodeEnable(
                        errorCode, attachError
                )
        ) {
            ToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
            callBack.onComplete(
                    false,
                    App.getContext().getString(R.string.device_start_error_tips)
            )
            return
        }
        val hours: ArrayList<String> = ArrayList()
        val maxHour = mParams.getInteger("RMaxHourValue") ?: 2
        val maxMin = mParams.getInteger("RMaxMinValue") ?: 59

        val minutes = ArrayList<String>()
        for (i in 0..maxMin) {
            if (i < 10) {
                minutes.add("0${i}")
            } else {
                minutes.add("${i}")
            }
        }
        for (i in 0..maxHour) {
            if (i < 10) {
                hours.add("0${i}")
            } else {
                hours.add("${i}")
            }
        }
        var time = getRTimerLeft()
        if (time == 0) {
            time = 30
        }
        var selectH: Int = 0
        var selectM: Int = 0
        val hourI = if (time / 60 < 10) "0${time / 60}" else "${time / 60}"
        val minI = if (time % 60 < 10) "0${time % 60}" else "${time % 60}"

        hours.forEachIndexed { index, s -> if (s == hourI) selectH = index }
        minutes.forEachIndexed { index, s -> if (s == minI) selectM = index }

        val isDoubleTimingEnable =mParams.getBoolean("isDoubleTimingEnable") ?: false;
        val attachStoveState = mParams.getString("RAttachStoveKey")
        // Same exclusion rule reversed: a running attached state plus a non-zero left remaining
        // time blocks the right timer unless isDoubleTimingEnable is true.
        if((mDevice.getParamImpl(attachStoveState) as BaseProperty<StoveTimingStateEnum>).getState().value == StoveTimingStateEnum.TIME_SET_RUNNING.value  ){
            if(!isDoubleTimingEnable){
                //判断时间大于0，提示用户可以直接重置为0
                var left_time=mLStoveTimingLeft?.getState()?:0
                if(left_time != 0){
                    ToastHelper.toast("左右灶不可同时启动，请先取消左灶定时倒计时，再操作");
                    callBack.onComplete(false,"左右灶不可同时启动，请先取消左灶定时倒计时，再操作");
                    return;
                }
            }
        }

        if(mRStoveTimingState?.getState()?.value == StoveTimingStateEnum.TIME_SET_FINISH.value){
            ToastHelper.toast("右灶定时结束，请将灶具旋钮复位");
            return;
        }

        stoveTimerDialog = StoveTimerSelectBlackDialog()
        stoveTimerDialog?.let {
            it.setMSelectListener(object :
                    StoveTimerSelectBlackDialog.OnTimerSelectListener {
                override fun onSelect(first: String, second: String) {
                    try {
                        val property = mParams.getString("RStoveTimingOperaKey")
                        val setProperty = mParams.getString("RStoveTimingSetKey")
                        val sysPower = mParams.getString("sysPowerKey")
                        val sysPowerParam = mDevice.getParamImpl(sysPower!!) as BaseProperty<SwitchEnum>

                        // Same minute arithmetic as the left side, so 02 and 00 become 120, and a
                        // total of 0 sends cancel instead.
                        val time = first.toInt() * 60 + second.toInt()
                        if (time == 0) {
                            val value: HashMap<String, Any> = HashMap()
                            value[property] = RStoveTimingOperaEnum.TIME_SET_CANCEL.value
                            mDevice.setProperties(value) { isSuccess, identifier ->
                                if (isSuccess) {
                                    val  map  = HashMap<String,String>()
                                    map["DevType"]=DeviceInfoEnum.getProductTypeByProductKey(mDevice.getProductKey() ?: "")
                                    map["RStoveTimingSet"]=time.toString()
                                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(),"DEV_JJZ_CNTL_RIGHT_STOVE_ORDER",map)

                                } else {
                                    ToastHelper.toast("操作下发失败")
                                }
                                callBack.onComplete(false, identifier)
                            }

                            return
                        }
                        if (mRStoveState?.getState()?.businessValue != true) {
                            ToastHelper.toast("${mRStoveText}未开启,开启后才可定时关火")
                            return
                        }
                        val value: HashMap<String, Any> = HashMap()
                        value[property] = RStoveTimingOperaEnum.TIME_SET_START.value
                        value[setProperty] = time
                        // Power-on is batched with the start command only when system power
                        // reports off.
                        if (sysPowerParam.getState().businessValue == false) {
                            value[sysPower] = SwitchEnum.ON.value
                        }

                        mDevice.setProperties(value) { isSuccess, identifier ->
                            if (isSuccess) {
                                val  map  = HashMap<String,String>()
                                map["DevType"]=DeviceInfoEnum.getProductTypeByProductKey(mDevice.getProductKey() ?: "")
                                map["RStoveTimingSet"]=time.toString()
                                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(),"DEV_JJZ_CNTL_RIGHT_STOVE_ORDER",map)

                            } else {
                                ToastHelper.toast("操作下发失败")
                            }
                            callBack.onComplete(isSuccess, identifier)

                        }
                    } catch (e: NumberFormatException) {
                        callBack.onComplete(false, "数据错误")
                    }
                }

                // Right-side cancel: sends TIME_SET_CANCEL on the right operation key and always
                // completes with false.
                override fun onCancel() {
                    val property = mParams.getString("RStoveTimingOperaKey")
                    val value: HashMap<String, Any> = HashMap()
                    value[property] = RStoveTimingOperaEnum.TIME_SET_CANCEL.value
                    mDevice.setProperties(value) { isSuccess, identifier ->
                        if (!isSuccess) {
                            ToastHelper.toast("操作下发失败")
                        }
                        callBack.onComplete(false, identifier)

                    }
                    closeTimer()
                }

                override fun onDismiss() {
                    stoveTimerDialog = null
                }
            })
        }
        stoveTimerDialog?.showStoveDialog(
                context as FragmentActivity,
                hours,
                minutes,
                getRTimerState() == StoveTimingStateEnum.TIME_SET_RUNNING.value,
                getRStoveState(),
                selectH,
                selectM,
                mRStoveText
        )
    }

    /**
     * 监听在属性修改时进行的操作
     */
    fun registerListener(listener: OnBlackStoveChangeListener) {
        // Stores the receiver before attaching, so a change that arrives during attachment is
        // already forwarded. Timing states use upload listeners and all other properties use
        // change listeners. Properties that could not be created are skipped through the safe
        // calls.
        this.listener = listener

        mLStoveState?.addOnParamChangeListener(mLStoveStateListener)
        mLStoveTimingState?.addOnParamUploadListener(mLStoveTimingStateListener)
        mLStoveTimingLeft?.addOnParamChangeListener(mLStoveTimerLeftListener)
        mRStoveState?.addOnParamChangeListener(mRStoveStateListener)
        mRStoveTimingState?.addOnParamUploadListener(mRStoveTimingStateListener)
        mRStoveTimingLeft?.addOnParamChangeListener(mRStoveTimerLeftListener)

        // mStatusProperty is used without a null check, so its listener is attached
        // unconditionally.
        mStatusProperty.addOnParamChangeListener(onStatusChangelistener as OnParamChangeListener<StatusEnum>)
    }

    /**
     * 取消属性修改的监听
     */
    fun unRegisterListener() {
        // Removes the same listener instances added in registerListener, which works because they
        // are held as fields. Clearing listener first means any callback that still runs finds
        // null and forwards nothing.
        listener = null

        mLStoveState?.removeOnParamChangeListener(mLStoveStateListener)
        mLStoveTimingState?.removeOnParamUploadListener(mLStoveTimingStateListener)
        mLStoveTimingLeft?.removeOnParamChangeListener(mLStoveTimerLeftListener)
        mRStoveState?.removeOnParamChangeListener(mRStoveStateListener)
        mRStoveTimingState?.removeOnParamUploadListener(mRStoveTimingStateListener)
        mRStoveTimingLeft?.removeOnParamChangeListener(mRStoveTimerLeftListener)

        mStatusProperty.removeOnParamChangeListener(onStatusChangelistener as OnParamChangeListener<StatusEnum>)
    }

}
