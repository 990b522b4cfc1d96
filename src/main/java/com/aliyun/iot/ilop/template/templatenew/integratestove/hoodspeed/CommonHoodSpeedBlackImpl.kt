/*
 * Controls and watches the range hood of an integrated stove: it sets fan speed and the smart
 * smoke switch, and reads delay time, stove state and speed limits. The property keys and options
 * all come from the mParams JSON, and the property objects come from mDevice. Each send method
 * runs the same gate first: offline reports code 1, a blocked error code reports code 4, and a
 * failed send reports code 5. A request to stop the fan while a stove burns may show a confirm
 * dialog first. Listeners are registered with the listener methods, primed by initProxy and
 * detached by releaseListener.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.hoodspeed

import android.content.Context
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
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
import com.aliyun.iot.ilop.device.properties.integratedstove.LModeMiniGearImpl
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnDelayTimeListener
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnHoodSpeedListener
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.aliyun.iot.ilop.template.templatenew.integratestove.IntegrateStoveErrorUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Each send method reports back once through its OnDeviceActionListener, except when the confirm
 * dialog is closed with its right button, which calls nothing.
 */
class CommonHoodSpeedBlackImpl(val mDevice: CommonMarsDevice, val mParams: JSONObject, val mDeviceConfigInfo: HxrDeviceConfigInfoEntity) {

    /**
     * Each property is built from the key name stored in mParams, and the as? cast leaves the
     * field null when the object has another type, so reads below fall back to 0 or false.
     */
    val mSmartSmokeSwitch = ParamCreateUtil.createParamImpl(mDevice, "SmartSmokeSwitchKey", mParams) as? BaseProperty<SwitchEnum>
    val mPowerState = ParamCreateUtil.createParamImpl(mDevice, "sysPowerKey", mParams) as? BaseProperty<SwitchEnum>
    val errorCodeImpl = ParamCreateUtil.createParamImpl(mDevice, "errorCodeKey", mParams) as? BaseProperty<Int>
    val hoodSpeedImpl = ParamCreateUtil.createParamImpl(mDevice, "hoodspeedKey", mParams) as? BaseProperty<HoodSpeedEnum>
    var hoodOffLeftTime = ParamCreateUtil.createParamImpl(mDevice, "hoodOffLeftTimeKey", mParams) as? BaseProperty<Int>
    var mSelectIcon = ""
    var mUnSelectIcon = ""
    var mUnableIcon = ""
    /**
     * Error codes listed here are passed with the current error code to
     * IntegrateStoveErrorUtil.checkErrorCodeEnable, which decides whether commands may be sent.
     */
    var mAttachErrors: ArrayList<Int> = mParams.getObject("attachErrors", object : TypeReference<ArrayList<Int>>() {})
    var mStOvWorkingStates: ArrayList<Int> = mParams.getObject("stOvWorkingStates", object : TypeReference<ArrayList<Int>>() {})
    val mStatusProperty: StatusPropertyImpl = mDevice.deviceStatusProperty
    /**
     * These wrappers are kept so that releaseListener can detach the same instances that were
     * registered.
     */
    var onDelayChangeListener: OnParamChangeListener<Int>? = null
    var onSpeedChangeListener: OnParamChangeListener<HoodSpeedEnum>? = null
    var hoodSpeedListener: OnHoodSpeedListener? = null
    var hoodOffLeftTimeListener: OnDelayTimeListener? = null
    private var deviceChangeListener: OnDevicePropertiesChangeListener? = null

    init {
        // The delay-time property is looked up again by the key name read from mParams, and this
        // replaces the value set on the field above.
        hoodOffLeftTime = mDevice.getParamImpl(mParams.getString("hoodOffLeftTimeKey")) as BaseProperty<Int>
        // A missing image key becomes an empty string rather than null.
        mUnSelectIcon = mParams.getString("imgOff") ?: ""
        mUnableIcon = mParams.getString("imgUnable") ?: ""
    }

    interface OnSpeedForbidListener {
        fun onForbid(forbidSpeed: ArrayList<Int>)
    }

    /**
     * Unlike the send methods, this check shows a toast instead of calling a listener, and it
     * returns false for offline or a blocked error code. A missing error code counts as 0.
     */
    fun checkIfValid(): Boolean {
        if (mStatusProperty.state == StatusEnum.OFFLINE) {
            ToastHelper.toast(App.getString(com.aliyun.iot.ilop.R.string.hint_dev_offline))
            return false
        }
        return IntegrateStoveErrorUtil.checkErrorCodeEnable(errorCodeImpl?.state ?: 0, mAttachErrors).apply {
            if (!this) ToastHelper.toast(App.getString(com.aliyun.iot.ilop.R.string.device_start_error_tips))
        }
    }

    /**
     * Returns 0 when the delay property is absent or has no state yet.
     */
    fun getHoodDelayTime() = hoodOffLeftTime?.state ?: 0

    /**
     * Returns the numeric value of the speed enum, or 0 when the property or its state is null.
     */
    fun getHoodSpeed() = hoodSpeedImpl?.state?.value ?: 0


    /**
     * 智能除烟
     */
    fun sendSmartSmokeSwitch(targetSpeed: Int, context: Context, listener: OnDeviceActionListener) {
        if (mStatusProperty.state == StatusEnum.OFFLINE) {
            listener.onActionFail(1, App.getString(com.aliyun.iot.ilop.R.string.hint_dev_offline))
            return
        }
        val pass = IntegrateStoveErrorUtil.checkErrorCodeEnable(errorCodeImpl?.state ?: 0, mAttachErrors)
        if (!pass) {
            listener.onActionFail(4, App.getString(com.aliyun.iot.ilop.R.string.device_start_error_tips))
            return
        }
        // Only a request to switch the function off can raise the dialog. Nonzero speeds skip it.
        if (targetSpeed == 0) {

            // The cache key is per device and is shared with sendSpeed and sendSmartSmokeSpeed, so
            // ticking the box in any one of them silences the dialog in all three. An unset value
            // counts as true.
            val joinAssist = (CacheUtils.APP.get("iotId-" + mDevice.iotId, Boolean::class.java)
                    ?: true)
            // The dialog appears only when all three hold: a stove switch reads on, the user has
            // not opted out, and the config allows closing the hood while cooking.
            if (getStoveIsWork() && joinAssist && isStoveWorkHoodCloseable()) {//关闭智能功能
                HxrDialogBlack.builder(context)
                        .setTitle("当前灶具工作中\n建议开启烟机,便于散热")
                        .setLeftTxet("关闭烟机")
                        .setCheck(false)
                        .setCheckHintContent("下次不再显示")
                        .setCheckHintClick {
                            // Ticking the box writes false, so joinAssist becomes false next time
                            // and the dialog is skipped.
                            if (it) CacheUtils.APP.put("iotId-" + mDevice.iotId, false)
                        }
                        .setLeftClick { dialog, _ ->
                            dialog.dismiss()
                            var params = HashMap<String, Any>()
                            params.put(mParams.getString("hoodspeedKey") ?: "", targetSpeed)
                            // The two writes are chained. The switch-off is sent only after the
                            // speed write succeeds, and a failure at either step reports code 5.
                            mDevice.setProperties(params, object : IPanelCallback {
                                override fun onComplete(isSuccess: Boolean, data: Any?) {
                                    if (isSuccess) {
                                        //风机下发成功后再关闭智能除烟
                                        var switchParams = HashMap<String, Any>()
                                        switchParams.put(mParams.getString("SmartSmokeSwitchKey") ?: "", 0)
                                        mDevice.setProperties(switchParams, object : IPanelCallback {
                                            override fun onComplete(isSuccess: Boolean, data: Any?) {
                                                if (isSuccess) {
                                                    listener.onActionSuccess()
                                                } else {
                                                    listener.onActionFail(5, "操作下发失败")
                                                }
                                            }
                                        })
                                    } else {
                                        listener.onActionFail(5, "操作下发失败")
                                    }
                                }
                            })
                        }
                        .setRightText("好的")
                        .setRightClick { dialog, _ -> dialog.dismiss() }
                        .show()
                // Returning here leaves the outcome to the dialog buttons. The right button only
                // dismisses, so the listener is never told.
                return
            }
        }

        // Reached for a nonzero speed, or for 0 when the dialog is skipped. It sends smart smoke =
        // 1 for a nonzero speed and 0 for speed 0. For a nonzero speed it adds power ON to the
        // same request only when power is not already reported on.
        var params = HashMap<String, Any>()
        // Example: targetSpeed 2 with power reported off gives {power: ON, smart smoke: 1}. With
        // power already on it gives only {smart smoke: 1}. A null power state counts as off.
        if (targetSpeed != 0 && !(mPowerState?.state?.businessValue ?: false))
            params.put(mParams.getString("sysPowerKey"), SwitchEnum.ON.value)
        params.put(mParams.getString("SmartSmokeSwitchKey") ?: "", if (targetSpeed == 0) 0 else 1)
        mDevice.setProperties(params, object : IPanelCallback {
            override fun onComplete(isSuccess: Boolean, data: Any?) {
                if (isSuccess) {
                    listener.onActionSuccess()
                } else {
                    listener.onActionFail(5, "操作下发失败")
                }
            }
        })
    }

    /**
     * 调速
     */
    fun sendSpeed(targetSpeed: Int, context: Context, listener: OnDeviceActionListener) {
        if (mStatusProperty.state == StatusEnum.OFFLINE) {
            listener.onActionFail(1, App.getString(com.aliyun.iot.ilop.R.string.hint_dev_offline))
            return
        }
        var pass = IntegrateStoveErrorUtil.checkErrorCodeEnable(errorCodeImpl?.state ?: 0, mAttachErrors)
        if (!pass) {
            listener.onActionFail(4, App.getString(com.aliyun.iot.ilop.R.string.device_start_error_tips))
            return
        }

        // Same dialog gate as sendSmartSmokeSwitch, except the left button sends a single speed-0
        // write.
        if (targetSpeed == 0) {
            val joinAssist = (CacheUtils.APP.get("iotId-" + mDevice.iotId, Boolean::class.java)
                    ?: true)
            if (getStoveIsWork() && joinAssist && isStoveWorkHoodCloseable()) {//强调是否联动烟机 和开关
                HxrDialogBlack.builder(context)
                        .setTitle("当前灶具工作中\n建议开启烟机,便于散热")
                        .setLeftTxet("关闭烟机")
                        .setCheck(false)
                        .setCheckHintContent("下次不再显示")
                        .setCheckHintClick {
                            if (it) CacheUtils.APP.put("iotId-" + mDevice.iotId, false)
                        }
                        .setLeftClick { dialog, _ ->
                            dialog.dismiss()
                            //关闭
                            var params = HashMap<String, Any>()
                            params.put(mParams.getString("hoodspeedKey") ?: "", targetSpeed)
                            mDevice.setProperties(params, object : IPanelCallback {
                                override fun onComplete(isSuccess: Boolean, data: Any?) {
                                    if (isSuccess) {
                                        listener.onActionSuccess()
                                    } else {
                                        listener.onActionFail(5, "操作下发失败")
                                    }
                                }
                            })
                        }
                        .setRightText("好的")
                        .setRightClick { dialog, _ -> dialog.dismiss() }
                        .show()
                return
            }
        }

        // Example: targetSpeed 3 sends {speed: 3, power: ON} in one request. A targetSpeed equal
        // to HoodSpeedEnum.STOP sends the speed alone and leaves power as it is.
        var params = HashMap<String, Any>()
        params.put(mParams.getString("hoodspeedKey"), targetSpeed)
        if (targetSpeed != HoodSpeedEnum.STOP.value)
            params.put(mParams.getString("sysPowerKey"), SwitchEnum.ON.value)
        mDevice.setProperties(params, object : IPanelCallback {
            override fun onComplete(isSuccess: Boolean, data: Any?) {
                if (isSuccess) {
                    listener.onActionSuccess()
                } else {
                    listener.onActionFail(5, "操作下发失败")
                }
            }
        })
    }

    /**
     * The listener is stored so that releaseListener can remove it from the device later.
     */
    fun listenerOnDeviceChange(listener: OnDevicePropertiesChangeListener) {
        this.deviceChangeListener = listener
        this.deviceChangeListener?.let { mDevice.addDevicePropertiesListener(it) }
    }

    /**
     * 监听延时时间
     */
    fun listenerHoodDelayTime(listener: OnDelayTimeListener) {
        // The wrapper forwards every change of the delay property to the stored
        // OnDelayTimeListener. A later call replaces the stored listener that the wrapper forwards
        // to.
        hoodOffLeftTimeListener = listener
        onDelayChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int) {
                hoodOffLeftTimeListener?.onDelayTime(data)
            }
        }
        onDelayChangeListener?.let { hoodOffLeftTime?.addOnParamChangeListener(it) }
    }


    /**
     * 监听风量
     */
    fun listenerHoodSpeed(listener: OnHoodSpeedListener) {
        // Pushed changes always pass false as the first argument of onSpeedChange, the same as
        // initProxy does.
        hoodSpeedListener = listener
        onSpeedChangeListener = object : OnParamChangeListener<HoodSpeedEnum> {
            override fun onChange(paramName: String, data: HoodSpeedEnum) {
                hoodSpeedListener?.onSpeedChange(false, data.value)
            }
        }
        onSpeedChangeListener?.let {
            hoodSpeedImpl?.addOnParamChangeListener(it)
        }
    }

    /**
     * Returns null unless at least one stove's run state is in stOvWorkingStates. When one is, it
     * scans the mode of every listed stove, working or not, and keeps the mode with the highest
     * minHoodSpeed.
     */
    fun getMinRunSpeedMode(): HxrCookModeEntity? {
        val stOvWorkingStates = mParams.getObject<ArrayList<Int>>("stOvWorkingStates", object : TypeReference<ArrayList<Int>>() {})
        val stOvStateModeKeyListStr = mParams.getString("stOvStateModeKeyList") ?: ""
        // The key list is a JSON string inside mParams. Each entry pairs a stove's run-state key
        // with its mode key.
        val stOvStateModeKeyList = Gson().fromJson<ArrayList<StOvStateModeKeyEntity>>(stOvStateModeKeyListStr, object : TypeToken<ArrayList<StOvStateModeKeyEntity>>() {}.type) as List<StOvStateModeKeyEntity>
        //是否有关联"灶具有工作"状态
        var hasWorkingStove = false
        for (stOvStateModeKeyEntity in stOvStateModeKeyList) {
            val runState = mDevice.getParamImpl(stOvStateModeKeyEntity.runstateKey) as? BaseProperty<StOvStateEnum>
            // A missing run state maps to -1, which counts as working only if -1 is in the
            // configured list.
            if (stOvWorkingStates?.contains(runState?.state?.value ?: -1) ?: false) {
                hasWorkingStove = true
            }
        }
        if (hasWorkingStove) {
            var minRunHoodSpeed = 0
            var resultMode: HxrCookModeEntity? = null
            //找最小风档
            for (stOvStateModeKeyEntity in stOvStateModeKeyList) {
                // Mode enums of either side are reduced to their int value. Any other state maps
                // to mode 0 before the lookup.
                val state = (mDevice.getParamImpl(stOvStateModeKeyEntity.modeKey) as BaseProperty<Any>).state
                val modeEntity = getModeInfoById(when (state) {
                    is RStOvModeEnum -> state.value
                    is LStOvModeEnum -> state.value
                    else -> 0
                })
                // Strict greater-than with a start of 0 means a mode whose minHoodSpeed is 0 or
                // null is never chosen. Example: modes with minimums 2 and 3 return the mode with
                // 3. If every minimum is 0, the result is null.
                if ((modeEntity?.minHoodSpeed ?: 0) > minRunHoodSpeed) {
                    minRunHoodSpeed = modeEntity?.minHoodSpeed ?: 0
                    resultMode = modeEntity
                }
            }
            return resultMode
        } else {
            return null
        }
    }

    /**
     * 获取最小设定风档
     */
    fun getMinRunSpeed(): Int {
        // With no chosen mode, the minimum speed is 0.
        val minRunSpeedMode = getMinRunSpeedMode() ?: return 0
        // For these two product keys, vapor cooking takes its minimum gear from the LModeMiniGear
        // property instead of the mode configuration.
        if (mDevice.productKey == DeviceInfoEnum.M80BC03.productKey || mDevice.productKey == DeviceInfoEnum.M80BC05.productKey) {
            if (minRunSpeedMode.mode == LStOvModeEnum.MODE_VAPOR_COOK.value) {
                val lModeMiniGearImpl = mDevice.getParamImpl("LModeMiniGear") as LModeMiniGearImpl
                return lModeMiniGearImpl.state
            }
        }
        return minRunSpeedMode.minHoodSpeed ?: 0
    }


    /**
     * 调速，并关闭已开启的智能除烟
     */
    fun sendSmartSmokeSpeed(targetSpeed: Int, context: Context, listener: OnDeviceActionListener) {
        if (mStatusProperty.state == StatusEnum.OFFLINE) {
            listener.onActionFail(1, App.getString(com.aliyun.iot.ilop.R.string.hint_dev_offline))
            return
        }
        var pass = IntegrateStoveErrorUtil.checkErrorCodeEnable(errorCodeImpl?.state ?: 0, mAttachErrors)
        if (!pass) {
            listener.onActionFail(4, App.getString(com.aliyun.iot.ilop.R.string.device_start_error_tips))
            return
        }

        // Same dialog gate as the other send methods. Here the left button also clears smart smoke
        // in the same request when it is currently on.
        if (targetSpeed == 0) {
            val joinAssist = (CacheUtils.APP.get("iotId-" + mDevice.iotId, Boolean::class.java)
                    ?: true)
            if (getStoveIsWork() && joinAssist && isStoveWorkHoodCloseable()) {//强调是否联动烟机 和开关
                HxrDialogBlack.builder(context)
                        .setTitle("当前灶具工作中\n建议开启烟机,便于散热")
                        .setLeftTxet("关闭烟机")
                        .setCheck(false)
                        .setCheckHintContent("下次不再显示")
                        .setCheckHintClick {
                            if (it) CacheUtils.APP.put("iotId-" + mDevice.iotId, false)
                        }
                        .setLeftClick { dialog, _ ->
                            dialog.dismiss()
                            //关闭

                            var params = HashMap<String, Any>()
                            params.put(mParams.getString("hoodspeedKey") ?: "", targetSpeed)
                            if (mSmartSmokeSwitch?.state?.businessValue
                                    ?: false) params.put(mParams.getString("SmartSmokeSwitchKey")
                                    ?: "", 0)
                            mDevice.setProperties(params, object : IPanelCallback {
                                override fun onComplete(isSuccess: Boolean, data: Any?) {
                                    if (isSuccess) {
                                        listener.onActionSuccess()
                                    } else {
                                        listener.onActionFail(5, "操作下发失败")
                                    }
                                }
                            })
                        }
                        .setRightText("好的")
                        .setRightClick { dialog, _ -> dialog.dismiss() }
                        .show()
                return
            }
        }

        // Example: targetSpeed 1 with smart smoke on sends {speed: 1, power: ON, smart smoke: 0}
        // in one request. With smart smoke off or unknown, the switch key is left out.
        var params = HashMap<String, Any>()
        params.put(mParams.getString("hoodspeedKey"), targetSpeed)
        if (targetSpeed != HoodSpeedEnum.STOP.value)
            params.put(mParams.getString("sysPowerKey"), SwitchEnum.ON.value)
        if (mSmartSmokeSwitch?.state?.businessValue
                ?: false) params.put(mParams.getString("SmartSmokeSwitchKey")
                ?: "", 0)
        mDevice.setProperties(params, object : IPanelCallback {
            override fun onComplete(isSuccess: Boolean, data: Any?) {
                if (isSuccess) {
                    listener.onActionSuccess()
                } else {
                    listener.onActionFail(5, "操作下发失败")
                }
            }
        })

    }

    fun listenBoxWork() {
        val stOvStateModeKeyListStr = mParams.getString("stOvStateModeKeyList")
        val stOvStateModeKeyList = Gson().fromJson<ArrayList<StOvStateModeKeyEntity>>(stOvStateModeKeyListStr, object : TypeToken<ArrayList<StOvStateModeKeyEntity>>() {}.type)
        for (stOvStateModeKeyEntity in stOvStateModeKeyList) {
            var property = mDevice.getParamImpl(stOvStateModeKeyEntity.runstateKey)
            if (property is BaseProperty<*>) {
                //目前不对运行状态做处理
            }
        }
    }

    /**
     * 读取配置 isHoodCloseable，默认 true
     */
    fun isStoveWorkHoodCloseable(): Boolean {
        // A missing key makes getBoolean return null, so the result becomes true. A value that
        // cannot be converted throws JSONException and also gives true.
        return try {
            mParams.getBoolean("isHoodCloseable") ?: true
        } catch (e: JSONException) {
            true
        }
    }

    //判断灶具是否工作中
    fun getStoveIsWork(): Boolean {
        // Returns true at the first listed key whose switch state is on. A missing list, a key
        // with no matching property, or a parse failure all give false.
        try {
            val stoveStateKey: ArrayList<String> = mParams.getObject("stoveStateKeyList", object : TypeReference<ArrayList<String>>() {})
                    ?: return false
            for (keyName in stoveStateKey) {
                val property = mDevice.getParamImpl(keyName) as? BaseProperty<SwitchEnum>
                val mStoveStatus = property?.state?.businessValue ?: false
                if (mStoveStatus) {
                    return true
                }
            }
            return false
        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * 灶具工作时，风机最小风速
     */
    fun stoveWorkMinSpeed(): Int {
        return try {
            // A missing key or an unconvertible value both give 0.
            mParams.getInteger("stoveStatusMinHoodspeed") ?: 0
        } catch (e: JSONException) {
            0
        }
    }

    /**
     * When several configured modes share the id, the last one wins, because forEach keeps
     * overwriting. No match returns null.
     */
    private fun getModeInfoById(mode: Int): HxrCookModeEntity? {
        var modeEntity: HxrCookModeEntity? = null
        mDeviceConfigInfo.getStoveModesForJson()?.forEach {
            if (it.mode == mode) modeEntity = it
        }
        return modeEntity
    }

    /**
     * Looks up the display title for a speed code in the hood list. The last match wins, and an
     * unknown code or a null title gives an empty string.
     */
    fun getSpeedName(speed: Int): String {
        val hoodList = mDeviceConfigInfo.hoodList
        var speedName = ""
        hoodList?.forEach {
            if (it.code == speed) speedName = it.title ?: ""
        }
        return speedName
    }

    /**
     * Only the instances stored by the listener methods are removed. Null fields are skipped, so
     * it can be called before any listener is registered.
     */
    fun releaseListener() {
        onDelayChangeListener?.let {
            hoodOffLeftTime?.removeOnParamChangeListener(it)
        }
        onSpeedChangeListener?.let {
            hoodSpeedImpl?.removeOnParamChangeListener(it)
        }
        deviceChangeListener?.let {
            mDevice.removeDevicePropertiesListener(it)
        }
    }

    /**
     * Pushes the current speed and delay to the stored listeners, so it has effect only after
     * listenerHoodSpeed or listenerHoodDelayTime has been called. Absent values are sent as 0.
     */
    fun initProxy() {

        hoodSpeedListener?.onSpeedChange(false, hoodSpeedImpl?.state?.value
                ?: 0)
        hoodOffLeftTimeListener?.onDelayTime(hoodOffLeftTime?.state ?: 0)
    }


}
