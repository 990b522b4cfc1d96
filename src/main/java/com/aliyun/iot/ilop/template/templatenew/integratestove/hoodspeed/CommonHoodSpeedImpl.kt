/*
 * Drives the hood of an integrated stove through a CommonMarsDevice. Typed property handles are
 * built once from the mParams key map, and the current hood speed, off-delay countdown and burner
 * states are read from them. Each send method checks, in order, that the device is online and that
 * no error code blocks it. A stop request while a burner works may then open a confirmation
 * dialog; if not, a property map is written at once and the result reported to an
 * OnDeviceActionListener. Callers register listeners, call initProxy to push current values, and
 * call releaseListener to detach.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.hoodspeed

import android.content.Context
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.model.HxrHoodListEntity
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnDelayTimeListener
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnHoodSpeedListener
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.aliyun.iot.ilop.template.templatenew.integratestove.IntegrateStoveErrorUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * mParams maps logical keys such as "hoodspeedKey", "sysPowerKey" and "SmartSmokeSwitchKey" to
 * device property names and also holds configuration lists and flags. mDeviceConfigInfo supplies
 * the hood speed titles and the stove mode configurations.
 */
class CommonHoodSpeedImpl(val mDevice: CommonMarsDevice, val mParams: JSONObject, val mDeviceConfigInfo: HxrDeviceConfigInfoEntity) {
    /**
     * Each handle uses a safe cast, so it is null when ParamCreateUtil returns something that is
     * not a BaseProperty. Every reader in this class then treats null as off or 0.
     */
    val mSmartSmokeSwitch: BaseProperty<SwitchEnum>?
    val mPowerState: BaseProperty<SwitchEnum>?
    val errorCodeImpl: BaseProperty<Int>?
    val hoodSpeedImpl: BaseProperty<HoodSpeedEnum>?
    var hoodOffLeftTime: BaseProperty<Int>? = null
    /**
     * These wrappers are created by listenerHoodSpeed and listenerHoodDelayTime. They are kept so
     * that releaseListener can remove the same instances it added.
     */
    var onSpeedChangeListener: OnParamChangeListener<HoodSpeedEnum>? = null
    var onDelayChangeListener: OnParamChangeListener<Int>? = null
    /**
     * These are the view callbacks. Both the change wrappers and initProxy call them, so a
     * callback set before initProxy receives the current values as well as later changes.
     */
    var hoodSpeedListener: OnHoodSpeedListener? = null
    var hoodOffLeftTimeListener: OnDelayTimeListener? = null
    /**
     * Kept only so that releaseListener can detach it from the device.
     */
    private var deviceChangeListener: OnDevicePropertiesChangeListener? = null
    /**
     * The selected icon is never read from mParams, so it stays empty until setMSelectIcon is
     * called.
     */
    private var mSelectIcon: String = ""
    private var mUnSelectIcon: String = ""
    private var mUnableIcon: String = ""
    /**
     * The error code is passed to checkErrorCodeEnable together with this list by every send
     * method and by checkIfValid. Replacing it through the setter changes the outcome of later
     * checks.
     */
    private var mAttachErrors: ArrayList<Int>
    private var mStOvWorkingStates: ArrayList<Int>

    /**
     * This is the device's own status property, so the offline checks see the live connection
     * state rather than a copy.
     */
    val mStatusProperty: StatusPropertyImpl

    init {
        // The handles are created before the lists and the status, and hoodOffLeftTime is
        // overwritten again further down. Its final value is the instance that
        // listenerHoodDelayTime attaches to.
        mSmartSmokeSwitch =
            ParamCreateUtil.createParamImpl(mDevice, "SmartSmokeSwitchKey", mParams) as? BaseProperty<SwitchEnum>
        mPowerState = ParamCreateUtil.createParamImpl(mDevice, "sysPowerKey", mParams) as? BaseProperty<SwitchEnum>

        errorCodeImpl = ParamCreateUtil.createParamImpl(mDevice, "errorCodeKey", mParams) as? BaseProperty<Int>
        hoodSpeedImpl =
            ParamCreateUtil.createParamImpl(mDevice, "hoodspeedKey", mParams) as? BaseProperty<HoodSpeedEnum>
        hoodOffLeftTime =
            ParamCreateUtil.createParamImpl(mDevice, "hoodOffLeftTimeKey", mParams) as? BaseProperty<Int>
        // The casts are not nullable, so construction requires both "attachErrors" and
        // "stOvWorkingStates" to be present as integer arrays in mParams.
        mAttachErrors = mParams.getObject("attachErrors", object : TypeReference<ArrayList<Int>>(){}) as ArrayList<Int>
        mStOvWorkingStates = mParams.getObject("stOvWorkingStates", object : TypeReference<ArrayList<Int>>(){}) as ArrayList<Int>
        val deviceState = mDevice.deviceStatusProperty
        mStatusProperty = deviceState
        // The handle created above is replaced by the device's own property, looked up by the name
        // stored under "hoodOffLeftTimeKey". The non-null cast requires the device to know that
        // name.
        val panelParamName = mParams.getString("hoodOffLeftTimeKey")
        hoodOffLeftTime = mDevice.getParamImpl(panelParamName) as BaseProperty<Int>

        // A missing "imgOff" or "imgUnable" falls back to an empty string.
        mUnSelectIcon = mParams.getString("imgOff") ?: ""
        mUnableIcon = mParams.getString("imgUnable") ?: ""
    }

    /**
     * The countdown is returned as a plain Int. It is 0 when the property handle is null.
     */
    fun getHoodDelayTime(): Int {
        return hoodOffLeftTime?.run { state as Int } ?: 0
    }

    /**
     * This returns the numeric value of the HoodSpeedEnum state. It is 0 when either the handle or
     * its state is null.
     */
    fun getHoodSpeed(): Int {
        return hoodSpeedImpl?.state?.value ?: 0
    }

    /**
     * 存在工作中的燃气灶时，返回当前模式中最小风速最大的模式配置
     */
    fun getMinRunSpeedMode(): HxrCookModeEntity? {
        // The method runs in two passes. The first only decides whether any burner is working, and
        // the second picks a mode configuration. Without a working burner the result stays null.
        var minRunSpeedMode: HxrCookModeEntity? = null
        var isRun = false

        //取工作档位
        val runStatuses =
            mParams.getObject("stOvWorkingStates", object : TypeReference<ArrayList<Int>>(){}) as ArrayList<Int>?
        //1.      确定燃气灶的档位状态有工作的
        val modeKeyJson = mParams.getString("stOvStateModeKeyList") ?: ""
        // "stOvStateModeKeyList" is a JSON array string. Each entry pairs a burner's run-state
        // property name (runstateKey) with its mode property name (modeKey).
        val gson = Gson()
        // Gson parses the string into StOvStateModeKeyEntity objects. The TypeToken keeps the
        // element type, which erasure would otherwise lose.
        val modeKeyList = gson.fromJson<List<StOvStateModeKeyEntity>>(
            modeKeyJson,
            object : TypeToken<ArrayList<StOvStateModeKeyEntity>?>() {
            }.type
        )
        // A burner counts as working when its run-state value is in the working-state list. A
        // missing run-state property becomes -1, which only matches if the list contains -1. A
        // null list leaves isRun false.
        for (model in modeKeyList) {
            val runState = mDevice.getParamImpl(model.runstateKey) as? BaseProperty<StOvStateEnum>
            if (runStatuses != null && runStatuses.contains(runState?.state?.value ?: -1)) {
                isRun = true
            }
        }
        // Once any burner works, the second pass looks at the configured mode of every entry, not
        // only of the burners that are running.
        if (isRun) {
            //存在工作中的燃气灶，读取风速给出最大的返回
            var runSpeed = 0
            for (model in modeKeyList) {
                // Only right and left stove mode enums yield a mode id. Any other state type maps
                // to 0, which then has to match a configured mode 0 to count.
                val value = (mDevice.getParamImpl(model.modeKey) as BaseProperty<Any>).run {
                    state.run {
                        when (this) {
                            is RStOvModeEnum -> {
                                this.value
                            }
                            is LStOvModeEnum -> {
                                this.value
                            }
                            else -> {
                                0
                            }
                        }
                    }
                }
                // The configuration with the largest minHoodSpeed wins, and because the comparison
                // is strict, the earlier entry keeps a tie. For example, with modes whose minimum
                // speeds are 1, 3 and 3, the first mode with 3 is returned. If every minimum is 0
                // or unmatched, nothing beats the starting 0 and the result is null.
                val modeInfoById = getModeInfoById(value)
                val minHoodSpeed = modeInfoById?.minHoodSpeed ?: 0
                if (minHoodSpeed > runSpeed) {
                    runSpeed = minHoodSpeed
                    minRunSpeedMode = modeInfoById
                }
            }
        }
        return minRunSpeedMode
    }

    /**
     * 获取档位值的名称
     */
    fun getSpeedName(code: Int): String {
        // The method scans the hood list configured for the device. The last entry whose code
        // equals the argument supplies the title. No match, a null list or a null title gives an
        // empty string.
        val list = mDeviceConfigInfo.hoodList
        var value = ""
        if (list != null) {
            for (datum in list) {
                // Each entry is cast to HxrHoodListEntity before its code and title are read.
                datum as HxrHoodListEntity
                val code1 = datum.code
                if (code == code1) {
                    value = datum.title ?: ""
                }
            }
        }
        return value
    }

    //获取燃气灶是否工作
    fun getStoveIsWork(): Boolean {
        // "stoveStateKeyList" holds the names of the burner switch properties. A missing list or
        // one that is not a string list returns false before any property is read.
        try {
            val stoveStateKeyList = mParams.getObject("stoveStateKeyList", object : TypeReference<ArrayList<String>>(){}) as? ArrayList<String>
                ?: return false
            for (key in stoveStateKeyList) {
                // A property that is missing, not a switch, or has a null state counts as not
                // working. The loop stops at the first switch whose business value is true.
                var work = (mDevice.getParamImpl(key) as? BaseProperty<SwitchEnum>)?.state?.businessValue
                    ?: false
                if (work) {
                    return true
                }
            }

        } catch (e: JSONException) {
            // A malformed "stoveStateKeyList" is logged and treated as no burner working.
            e.printStackTrace()
        }
        return false
    }

    /**
     * 初始化代理,统一出去
     */
    fun initProxy() {
        // The current state is pushed to whichever callbacks are already set, using the same false
        // flag as change events. A missing speed reports 0. Call this after listenerHoodSpeed and
        // listenerHoodDelayTime, or nothing is delivered.
        val localSpeed = hoodSpeedImpl?.run { state?.value }
        hoodSpeedListener?.onSpeedChange(false, localSpeed ?: 0)
        // The delay time is reported as 0 when the handle is null.
        hoodOffLeftTimeListener?.onDelayTime(hoodOffLeftTime?.run { state as Int } ?: 0)
    }

    //遍历各灶眼的运行状态属性，当前未注册任何监听
    fun listenBoxWork() {
        val modeKeyJson = mParams.getString("stOvStateModeKeyList")
        val gson = Gson()
        val modeKeyList = gson.fromJson<List<StOvStateModeKeyEntity>>(
            modeKeyJson,
            object : TypeToken<ArrayList<StOvStateModeKeyEntity>?>() {
            }.type
        )
        for (model in modeKeyList) {
            val runState = mDevice.getParamImpl(model.runstateKey) as? BaseProperty<*>
        }
    }

    /**
     * 根据模式值从stoveModesForJson中查找对应的模式配置
     */
    private fun getModeInfoById(code: Int): HxrCookModeEntity? {
        // The mode list comes from the device configuration. When several entries share the mode
        // id, the last one is kept. The result is null when the list is null or nothing matches.
        val stoveModesForJson = mDeviceConfigInfo.getStoveModesForJson()
        var entity: HxrCookModeEntity? = null
        stoveModesForJson?.forEach {
            val mode = it.mode
            if (mode != null && mode == code) {
                entity = it
            }
        }
        return entity
    }

    /**
     * 监听档位值的变化，当档位值有变化返回新的值给mView
     */
    fun listenerHoodSpeed(listener: OnHoodSpeedListener) {
        // The view callback is stored before the wrapper is created. The wrapper reads the field
        // at event time, so replacing hoodSpeedListener later redirects events without registering
        // again.
        hoodSpeedListener = listener
        onSpeedChangeListener = object : OnParamChangeListener<HoodSpeedEnum> {
            override fun onChange(paramName: String, data: HoodSpeedEnum) {
                val value = data.value
                hoodSpeedListener?.onSpeedChange(false, value)
            }
        }
        // The wrapper has just been assigned, so the !! cannot fail. If hoodSpeedImpl is null,
        // nothing is registered and only initProxy ever reports a speed, which is then 0.
        hoodSpeedImpl?.addOnParamChangeListener(onSpeedChangeListener!!)
    }

    /**
     * 监听倒计时的变化，当倒计时变化有变化返回新的值给mView
     */
    fun listenerHoodDelayTime(listener: OnDelayTimeListener) {
        // This follows the same pattern as listenerHoodSpeed: the field holds the view callback,
        // and the wrapper forwards each new countdown value to it.
        hoodOffLeftTimeListener = listener
        onDelayChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, i: Int) {
                hoodOffLeftTimeListener?.onDelayTime(i)
            }
        }
        // Registration targets the instance assigned at the end of init, which is the device's own
        // property.
        hoodOffLeftTime?.addOnParamChangeListener(onDelayChangeListener!!)
    }

    /**
     * 监听设备状态变化
     */
    fun listenerOnDeviceChange(listener: OnDevicePropertiesChangeListener) {
        // The parameter is non-null, so the run block always executes and the listener is added
        // directly to the device.
        deviceChangeListener = listener
        listener?.run {
            mDevice.addDevicePropertiesListener(listener)
        }
    }

    /**
     * 释放监听
     */
    fun releaseListener() {
        // Each removal runs only if its wrapper or listener was created. The fields are not
        // cleared afterwards, so calling this twice removes the same objects again.
        onDelayChangeListener?.run {
            hoodOffLeftTime?.removeOnParamChangeListener(this)
        }
        onSpeedChangeListener?.run {
            hoodSpeedImpl?.removeOnParamChangeListener(this)
        }
        deviceChangeListener?.let {
            mDevice.removeDevicePropertiesListener(it)
        }
    }

    /**
     * 用户发送档位逻辑
     * 判断设备是否在线
     * 判断设备对应的错误码是否存在
     * 档位为0且灶具工作中时（未勾选不再显示且配置允许关闭），弹dialog提示，确认后下发档位
     * 否则直接下发档位，非停止档位时同时打开电源
     *
     * @param speed      速度
     * @param mContext   上下文对象，用于烟机开关的dialog的创建
     * @param mListener  统一返回监听
     */
    fun sendSpeed(speed: Int, mContext: Context, mListener: OnDeviceActionListener) {
        // Failure codes reported to mListener: 1 when offline, 4 when the error code blocks the
        // action, 5 when the device write fails. Nothing is sent in the first two cases.
        if (mStatusProperty.state == StatusEnum.OFFLINE) {
            val error = App.getString(R.string.hint_dev_offline)
            mListener.onActionFail(1, error)
            return
        }
        //檢查錯誤碼
        if (!IntegrateStoveErrorUtil.checkErrorCodeEnable(
                errorCodeImpl?.state ?: 0,
                mAttachErrors
            )
        ) {
            val error = App.getString(R.string.device_start_error_tips)
            mListener.onActionFail(4, error)
            return
        }

        // A request for speed 0 goes to the confirmation dialog only when all three conditions
        // hold: a burner is working, the cached per-device flag is not false, and
        // isStoveWorkHoodCloseable returns true. In every other case it falls through to the
        // direct write below.
        if (speed == 0) {
            val showClose =
                (CacheUtils.APP.get("iotId-" + mDevice.iotId, Boolean::class.java)) ?: true
            // The flag is cached under "iotId-" plus the device id. A null read counts as true, so
            // the dialog shows until the user ticks the checkbox.
            if (getStoveIsWork() && showClose) {
                // When the configuration forbids closing, the code does not return here. The stop
                // is written directly without a prompt.
                if (this.isStoveWorkHoodCloseable()) {
                    HxrDialog.builder(mContext)
                        .setTitle("当前灶具工作中\n建议开启烟机,便于散热")
                        .setLeftTxet("关闭烟机")
                        .setCheck(false)
                        .setCheckHintContent("下次不再显示")
                        .setCheckHintClick {
                            // Only a ticked checkbox is stored, as false, and that suppresses the
                            // dialog for this device on later stop requests. Unticking stores
                            // nothing.
                            if (it) {
                                CacheUtils.APP.put(
                                    "iotId-" + mDevice.iotId,
                                    false
                                )
                            }
                        }
                        .setLeftColorRes(mContext.resources.getColor(R.color.hxr_font_color_6))
                        .setLeftClick { dialog, _ ->
                            dialog.dismiss()
                            //档位为0，关烟机
                            val map = HashMap<String, Any>()
                            // The "close hood" button writes only the hood speed. Power is not
                            // touched, because the speed here is 0.
                            val hoodSpeedKey = mParams.getString("hoodspeedKey") ?: ""
                            map[hoodSpeedKey] = speed
                            mDevice.setProperties(map, object : IPanelCallback {
                                override fun onComplete(success: Boolean, data: Any?) {
                                    if (success) {
                                        mListener.onActionSuccess()
                                    } else {
                                        val error = "操作下发失败"
                                        mListener.onActionFail(5, error)
                                    }
                                }

                            })
                        }
                        .setRightText("好的")
                        .setRightColorRes(
                            mContext.resources.getColor(
                                R.color.hxr_font_color_primary
                            )
                        )
                        .setRightClick { dialog, _ -> dialog.dismiss() }
                        .show()
                    // The dialog is asynchronous. The "OK" button only dismisses it, so in that
                    // case mListener receives no callback at all.
                    return
                }
            }
        }

        // In the direct write, "hoodspeedKey" and "sysPowerKey" are read without a fallback, so
        // mParams must contain them.
        val map = HashMap<String, Any>()
        val hoodSpeedKey: String = mParams.getString("hoodspeedKey")
        map[hoodSpeedKey] = speed

        // Any speed other than HoodSpeedEnum.STOP.value also switches system power on in the same
        // write. For example, speed 2 sends {hood: 2, power: SwitchEnum.ON.value}, while the stop
        // value sends the hood speed alone.
        if (speed != HoodSpeedEnum.STOP.value) {
            val sysPowerKey: String = mParams.getString("sysPowerKey")
            map[sysPowerKey] = SwitchEnum.ON.value
        }

        // The callback maps the device write result to onActionSuccess, or to failure code 5 with
        // a fixed message.
        mDevice.setProperties(map, object : IPanelCallback {
            override fun onComplete(success: Boolean, data: Any?) {
                if (success) {
                    mListener.onActionSuccess()
                } else {
                    val error = "操作下发失败"
                    mListener.onActionFail(5, error)
                }
            }
        })
    }

    /**
     * 下发档位的同时关闭智能烟机开关
     *
     * @param speed      速度
     * @param mContext   上下文对象，用于烟机开关的dialog的创建
     * @param mListener  统一返回监听
     */
    fun sendSmartSmokeStop(speed: Int, mContext: Context, mListener: OnDeviceActionListener) {
        // The checks and dialog conditions are the same as in sendSpeed. The difference is that
        // both the dialog path and the direct path also set the smart-smoke switch to 0, whatever
        // its current state.
        if (mStatusProperty.state == StatusEnum.OFFLINE) {
            val error = App.getString(R.string.hint_dev_offline)
            mListener.onActionFail(1, error)
            return
        }
        //檢查錯誤碼
        if (!IntegrateStoveErrorUtil.checkErrorCodeEnable(
                errorCodeImpl?.state ?: 0,
                mAttachErrors
            )
        ) {
            val error = App.getString(R.string.device_start_error_tips)
            mListener.onActionFail(4, error)
            return
        }

        if (speed == 0) {
            val showClose =
                (CacheUtils.APP.get("iotId-" + mDevice.iotId, Boolean::class.java)) ?: true
            if (getStoveIsWork() && showClose) {
                if (this.isStoveWorkHoodCloseable()) {
                    HxrDialog.builder(mContext)
                        .setTitle("当前灶具工作中\n建议开启烟机,便于散热")
                        .setLeftTxet("关闭烟机")
                        .setCheck(false)
                        .setCheckHintContent("下次不再显示")
                        .setCheckHintClick {
                            if (it) {
                                CacheUtils.APP.put(
                                    "iotId-" + mDevice.iotId,
                                    false
                                )
                            }
                        }
                        .setLeftColorRes(mContext.resources.getColor(R.color.hxr_font_color_6))
                        .setLeftClick { dialog, _ ->
                            dialog.dismiss()
                            // The "close hood" button writes speed 0 and smart-smoke off together
                            // in one setProperties call.
                            val map = HashMap<String, Any>()
                            val hoodSpeedKey = mParams.getString("hoodspeedKey") ?: ""
                            map[hoodSpeedKey] = speed

                            // A missing "SmartSmokeSwitchKey" falls back to an empty string, which
                            // then becomes a property name in the map.
                            val smartSmokeKey = mParams.getString("SmartSmokeSwitchKey") ?: ""
                            map[smartSmokeKey] = 0
                            mDevice.setProperties(map, object : IPanelCallback {
                                override fun onComplete(success: Boolean, data: Any?) {
                                    if (success) {
                                        mListener.onActionSuccess()
                                    } else {
                                        val error = "操作下发失败"
                                        mListener.onActionFail(5, error)
                                    }
                                }
                            })
                        }
                        .setRightText("好的")
                        .setRightColorRes(
                            mContext.resources.getColor(
                                R.color.hxr_font_color_primary
                            )
                        )
                        .setRightClick { dialog, _ -> dialog.dismiss() }
                        .show()
                    return
                }
            }
        }

        val map = HashMap<String, Any>()
        val hoodSpeedKey: String = mParams.getString("hoodspeedKey")
        map[hoodSpeedKey] = speed

        if (speed != HoodSpeedEnum.STOP.value) {
            val sysPowerKey: String = mParams.getString("sysPowerKey")
            map[sysPowerKey] = SwitchEnum.ON.value
        }

        // Unlike sendSmartSmokeSpeed, smart-smoke is switched off unconditionally here.
        val smartSmokeKey = mParams.getString("SmartSmokeSwitchKey") ?: ""
        map[smartSmokeKey] = 0
        mDevice.setProperties(map, object : IPanelCallback {
            override fun onComplete(success: Boolean, data: Any?) {
                if (success) {
                    mListener.onActionSuccess()
                } else {
                    val error = "操作下发失败"
                    mListener.onActionFail(5, error)
                }
            }
        })
    }

    /**
     * 用户点击智能烟机开关逻辑
     * 判断设备是否在线
     * 判断设备对应的错误码是否存在
     * 开关值为0且灶具工作中时弹dialog确认
     * 否则按开关值下发智能烟机开关，开启时电源未打开则先打开电源
     * @param switchValue 开关值
     * @param mContext    上下文对象，用于烟机开关的dialog的创建
     * @param mListener   统一返回监听
     */
    fun sendSmartSmokeSwitch(
        switchValue: Int,
        mContext: Context,
        mListener: OnDeviceActionListener
    ) {
        // The checks run in the same order as in the speed methods, with the same failure codes 1
        // and 4.
        if (mStatusProperty.state == StatusEnum.OFFLINE) {
            val error = App.getString(R.string.hint_dev_offline)
            mListener.onActionFail(1, error)
            return
        }
        //檢查錯誤碼
        if (!IntegrateStoveErrorUtil.checkErrorCodeEnable(
                errorCodeImpl?.state ?: 0,
                mAttachErrors
            )
        ) {
            val error = App.getString(R.string.device_start_error_tips)
            mListener.onActionFail(4, error)
            return
        }

        // Only turning the switch off can lead to the dialog, and the dialog uses the same cache
        // flag and closeable configuration as the speed methods.
        if (switchValue == 0) {
            val showClose =
                (CacheUtils.APP.get("iotId-" + mDevice.iotId, Boolean::class.java)) ?: true
            if (getStoveIsWork() && showClose) {
                if (this.isStoveWorkHoodCloseable()) {
                    HxrDialog.builder(mContext)
                        .setTitle("当前灶具工作中\n建议开启烟机,便于散热")
                        .setLeftTxet("关闭烟机")
                        .setCheck(false)
                        .setCheckHintContent("下次不再显示")
                        .setCheckHintClick {
                            if (it) {
                                CacheUtils.APP.put(
                                    "iotId-" + mDevice.iotId,
                                    false
                                )
                            }
                        }
                        .setLeftColorRes(mContext.resources.getColor(R.color.hxr_font_color_6))
                        .setLeftClick { dialog, _ ->
                            dialog.dismiss()
                            // The "close hood" button writes the hood speed as switchValue, which
                            // is 0 in this branch, together with smart-smoke off. Confirming
                            // therefore stops the hood as well as the smart mode.
                            val map = HashMap<String, Any>()
                            val hoodSpeedKey = mParams.getString("hoodspeedKey") ?: ""
                            map[hoodSpeedKey] = switchValue

                            val smartSmokeKey = mParams.getString("SmartSmokeSwitchKey") ?: ""
                            map[smartSmokeKey] = 0
                            mDevice.setProperties(map, object : IPanelCallback {
                                override fun onComplete(success: Boolean, data: Any?) {
                                    if (success) {
                                        mListener.onActionSuccess()
                                    } else {
                                        val error = "操作下发失败"
                                        mListener.onActionFail(5, error)
                                    }
                                }
                            })
                        }
                        .setRightText("好的")
                        .setRightColorRes(
                            mContext.resources.getColor(
                                R.color.hxr_font_color_primary
                            )
                        )
                        .setRightClick { dialog, _ -> dialog.dismiss() }
                        .show()
                    return
                }

            }
        }

        val map = HashMap<String, Any>()
        val smartSmokeKey = mParams.getString("SmartSmokeSwitchKey") ?: ""
        // A missing power property reads as off, so power ON is sent along with a switch-on.
        val powerSwitch = mPowerState?.state?.businessValue ?: false
        // Power is added only when switching on while power reads as off. For example, switchValue
        // 1 with power off sends {power: ON, smartSmoke: 1}, and with power already on it sends
        // {smartSmoke: 1}.
        if (!powerSwitch && switchValue != 0) {
            val sysPowerKey: String = mParams.getString("sysPowerKey")
            map[sysPowerKey] = SwitchEnum.ON.value
        }
        // The value sent is normalised to 0 or 1, so for example switchValue 5 writes 1.
        map[smartSmokeKey] = if (switchValue == 0) 0 else 1

        mDevice.setProperties(map, object : IPanelCallback {
            override fun onComplete(success: Boolean, data: Any?) {
                if (success) {
                    mListener.onActionSuccess()
                } else {
                    val error = "操作下发失败"
                    mListener.onActionFail(5, error)
                }
            }
        })
    }

    //下发档位，智能烟机开关打开时一并关闭
    fun sendSmartSmokeSpeed(
        speed: Int,
        mContext: Context,
        mListener: OnDeviceActionListener
    ) {
        // This follows the flow of sendSpeed, but smart-smoke is switched off only when it
        // currently reads as on. That keeps the smart-smoke property out of the write when it is
        // already off.
        if (mStatusProperty.state == StatusEnum.OFFLINE) {
            val error = App.getString(R.string.hint_dev_offline)
            mListener.onActionFail(1, error)
            return
        }
        //檢查錯誤碼
        if (!IntegrateStoveErrorUtil.checkErrorCodeEnable(
                errorCodeImpl?.state ?: 0,
                mAttachErrors
            )
        ) {
            val error = App.getString(R.string.device_start_error_tips)
            mListener.onActionFail(4, error)
            return
        }
        //档位为0
        if (speed == 0) {
            val showClose =
                (CacheUtils.APP.get("iotId-" + mDevice.iotId, Boolean::class.java)) ?: true
            if (getStoveIsWork() && showClose) {
                if (this.isStoveWorkHoodCloseable()) {
                    HxrDialog.builder(mContext)
                        .setTitle("当前灶具工作中\n建议开启烟机,便于散热")
                        .setLeftTxet("关闭烟机")
                        .setCheck(false)
                        .setCheckHintContent("下次不再显示")
                        .setCheckHintClick {
                            if (it) {
                                CacheUtils.APP.put(
                                    "iotId-" + mDevice.iotId,
                                    false
                                )
                            }
                        }
                        .setLeftColorRes(mContext.resources.getColor(R.color.hxr_font_color_6))
                        .setLeftClick { dialog, _ ->
                            dialog.dismiss()

                            val map = HashMap<String, Any>()
                            val hoodSpeedKey = mParams.getString("hoodspeedKey") ?: ""
                            map[hoodSpeedKey] = speed

                            //判断烟机是不是开
                            val smartSmokeSwitch = mSmartSmokeSwitch?.state?.businessValue ?: false
                            // The smart-smoke state is read when the button is clicked, not when
                            // the dialog opens.
                            if (smartSmokeSwitch) {
                                val smartSmokeKey = mParams.getString("SmartSmokeSwitchKey") ?: ""
                                map[smartSmokeKey] = 0
                            }
                            mDevice.setProperties(map, object : IPanelCallback {
                                override fun onComplete(success: Boolean, data: Any?) {
                                    if (success) {
                                        mListener.onActionSuccess()
                                    } else {
                                        val error = "操作下发失败"
                                        mListener.onActionFail(5, error)
                                    }
                                }
                            })
                        }
                        .setRightText("好的")
                        .setRightColorRes(
                            mContext.resources.getColor(
                                R.color.hxr_font_color_primary
                            )
                        )
                        .setRightClick { dialog, _ -> dialog.dismiss() }
                        .show()
                    return
                }
            }
        }

        val map = HashMap<String, Any>()
        val hoodSpeedKey: String = mParams.getString("hoodspeedKey")
        map[hoodSpeedKey] = speed

        if (speed != HoodSpeedEnum.STOP.value) {
            val sysPowerKey: String = mParams.getString("sysPowerKey")
            map[sysPowerKey] = SwitchEnum.ON.value
        }

        // A missing smart-smoke handle or a null state counts as off, so no smart-smoke key is
        // added to the map.
        val smartSmokeSwitch = mSmartSmokeSwitch?.state?.businessValue ?: false
        if (smartSmokeSwitch) {
            val smartSmokeKey = mParams.getString("SmartSmokeSwitchKey") ?: ""
            map[smartSmokeKey] = 0
        }

        mDevice.setProperties(map, object : IPanelCallback {
            override fun onComplete(success: Boolean, data: Any?) {
                if (success) {
                    mListener.onActionSuccess()
                } else {
                    val error = "操作下发失败"
                    mListener.onActionFail(5, error)
                }
            }
        })
    }

    /**
     * 返回档位选中icon
     */
    fun getMSelectIcon() = mSelectIcon
    /**
     * The setters exist so a caller can supply icons after construction; mSelectIcon has no other
     * source.
     */
    fun setMSelectIcon(mSelectIcon: String) {
        this.mSelectIcon = mSelectIcon
    }

    /**
     * 返回档位未选中icon
     */
    fun getMUnSelectIcon() = mUnSelectIcon
    fun setMUnSelectIcon(mUnSelectIcon: String) {
        this.mUnSelectIcon = mUnSelectIcon
    }

    /**
     * 返回档位不可用icon
     */
    fun getMUnableIcon() = mUnableIcon
    fun setMUnableIcon(mUnableIcon: String) {
        this.mUnableIcon = mUnableIcon
    }

    /**
     * 燃气灶工作时烟机是否可关闭，读取配置isHoodCloseable，默认为true
     */
    fun isStoveWorkHoodCloseable(): Boolean {
        try {
            // A missing "isHoodCloseable" makes getBoolean return null, which falls back to true.
            // A value that cannot be converted throws JSONException, and that also ends in true.
            return mParams.getBoolean("isHoodCloseable") ?: true
        } catch (e: JSONException) {
        }
        return true
    }

    /**
     * 获取燃气灶工作时烟机的最小档位，读取配置stoveStatusMinHoodspeed，默认为0
     */
    fun stoveWorkMinSpeed(): Int {
        var minSpeed = 0
        try {
            // A missing or unconvertible "stoveStatusMinHoodspeed" leaves the minimum at 0.
            minSpeed = mParams.getInteger("stoveStatusMinHoodspeed") ?: 0
        } catch (e: JSONException) {
        }
        return minSpeed
    }

    /**
     * 燃气灶的工作状态值列表
     */
    fun getMStOvWorkingStates() = mStOvWorkingStates
    /**
     * getMinRunSpeedMode re-reads "stOvWorkingStates" from mParams, so replacing this list does
     * not change that method's result.
     */
    fun setMStOvWorkingStates(mStOvWorkingStates: ArrayList<Int>) {
        this.mStOvWorkingStates = mStOvWorkingStates
    }

    fun getMAttachErrors() = mAttachErrors
    /**
     * The new list is used by the error-code check in every later send and in checkIfValid.
     */
    fun setMAttachErrors(mAttachErrors: ArrayList<Int>) {
        this.mAttachErrors = mAttachErrors
    }

    /**
     * 检测设备是否处于启动条件下
     * 1.设备的网络状态
     * 2.设备是否存在错误错误码
     */
    fun checkIfValid(): Boolean {
        // These are the same two checks the send methods run, in the same order. Here a failure is
        // shown as a toast and false is returned, and no listener is called.
        if (mStatusProperty.state == StatusEnum.OFFLINE) {
            ToastHelper.toast(App.getString(R.string.hint_dev_offline))
            return false
        }
        //檢查錯誤碼
        if (!IntegrateStoveErrorUtil.checkErrorCodeEnable(
                errorCodeImpl?.state ?: 0,
                mAttachErrors
            )
        ) {
            ToastHelper.toast(App.getString(R.string.device_start_error_tips))
            return false
        }

        return true
    }

    interface OnSpeedForbidListener {
        /**
         * 速度栏禁用回调
         */
        fun onForbid(codes: ArrayList<Int>)
    }
}
