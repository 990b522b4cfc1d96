/*
 * Adapts one range hood's device properties to the IRangeHood interface: it looks up property
 * objects on CommonMarsDevice at construction, turns their changes into speed, smart-smoke and
 * delay-time callbacks, and sends speed and smart-smoke commands back through setProperties. Every
 * reported pair of smart state and speed follows one rule: smart smoke counts as off while system
 * power is off, and while it is on the speed is reported as STOP. initProxy only reaches listeners
 * already stored by the listenerXxx methods, and releaseListener detaches the wrappers those
 * methods registered. Commands first check online status and the error code, then speed-specific
 * interlocks with the stoves and steam ovens, and report failures by toast, IPanelCallback or
 * OnDeviceActionListener depending on what the caller passed.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle

import android.content.Context
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodOffLeftTimeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodSpeedImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStoveStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SmartSmokeSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SmartSmokeValidImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.uitl.DeviceVersionControlUtil
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.aliyun.iot.ilop.template.uitl.SteamOvenStateUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import java.util.HashMap

/**
 * productKey picks the label texts, the power-on behaviour and the error-code rules; every named
 * property is fetched and cast with as at construction, so a missing or differently typed entry in
 * mDevice throws before the object exists.
 */
class RangeHoodImplTypeFiveImpl(val productKey: String, val mDevice: CommonMarsDevice) : IRangeHood {

    /**
     * The outward listeners are kept so initProxy can replay current state to them; each stays
     * null until its listenerXxx method is called.
     */
    var hoodSpeedListener: OnHoodSpeedListener? = null
    var smartStateListener: OnSmartStateListener? = null
    var hoodOffLeftTimeListener: OnDelayTimeListener? = null
    /**
     * These wrappers are the objects actually registered on the property implementations, stored
     * so releaseListener can remove the very same instances.
     */
    var onDelayChangeListener: OnParamChangeListener<Int>? = null
    var onSpeedChangeListener: OnParamChangeListener<HoodSpeedEnum>? = null
    var onPowerChangeListener: OnParamChangeListener<SwitchEnum>? = null
    var onSmartChangeListener: OnParamChangeListener<SwitchEnum>? = null
    val leftRunMode: LStOvModeImpl = mDevice.getParamImpl("LStOvMode") as LStOvModeImpl
    val leftRunState = mDevice.getParamImpl("LStOvState") as LStOvStateImpl
    val rightRunState = mDevice.getParamImpl("RStOvState") as RStOvStateImpl
    val mPowerState = mDevice.getParamImpl("SysPower") as SysPowerImpl
    val smartSmokeSwitchImpl = mDevice.getParamImpl("SmartSmokeSwitch") as SmartSmokeSwitchImpl
    val smartSmokeValidImpl = mDevice.getParamImpl("SmartSmokeValid") as SmartSmokeValidImpl

    val mStatusProperty: StatusPropertyImpl = mDevice.getDeviceStatusProperty()
    val errorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
    val hoodSpeedImpl = mDevice.getParamImpl("HoodSpeed") as HoodSpeedImpl
    var hoodOffLeftTime = mDevice?.getParamImpl("HoodOffLeftTime") as HoodOffLeftTimeImpl
    /**
     * Error-code rules depend on productKey plus the bound device's product model; an unbound
     * device or a missing model gives an empty model string.
     */
    val errorCodeService = ErrorCodeServiceImpl(
        productKey, BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.getIotId())?.deviceInfo?.productModel ?: ""
    )
    val rStoveStatusImpl = mDevice.getParamImpl("RStoveStatus") as RStoveStatusImpl
    val lStoveStatusImpl = mDevice.getParamImpl("LStoveStatus") as LStoveStatusImpl

    /**
     * Pushes the current state once, applying the same masking as the change wrappers. Example:
     * power on, SmartSmokeValid true, HoodSpeed 3 gives (true, STOP value); with power off the
     * same values give (false, 3).
     */
    override fun initProxy() {

        var hoodSpeed = hoodSpeedImpl.state.value
        var hoodSmartState = smartSmokeValidImpl.state.businessValue
        // Power off overrides whatever SmartSmokeValid reports.
        if (!mPowerState.state.businessValue) {
            hoodSmartState = SwitchEnum.OFF.businessValue
        }
        if (hoodSmartState) {
            hoodSpeed = HoodSpeedEnum.STOP.value
        }
        hoodSpeedListener?.onSpeedChange(hoodSmartState, hoodSpeed)
        smartStateListener?.onSmartStateChange(hoodSmartState, hoodSpeed)
        hoodOffLeftTimeListener?.onDelayTime(hoodOffLeftTime.state)
    }

    override fun listenerHoodDelayTime(listener: OnDelayTimeListener) {
        hoodOffLeftTimeListener = listener
        // Each call replaces the stored wrapper, and releaseListener removes only the wrapper
        // stored by the latest call.
        onDelayChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int) {
                listener.onDelayTime(data)
            }
        }
        hoodOffLeftTime.addOnParamChangeListener(onDelayChangeListener!!)
    }

    override fun listenerHoodSpeed(listener: OnHoodSpeedListener) {
        hoodSpeedListener = listener
        // Uses the new speed from the change event but reads the current power and smart values,
        // so speed updates are masked the same way as in initProxy.
        onSpeedChangeListener = object : OnParamChangeListener<HoodSpeedEnum> {
            override fun onChange(paramName: String, data: HoodSpeedEnum) {
                var hoodSpeed = data.value
                var hoodSmartState = smartSmokeValidImpl.state.businessValue
                if (!mPowerState.state.businessValue) {
                    hoodSmartState = SwitchEnum.OFF.businessValue
                }
                if (hoodSmartState) {
                    hoodSpeed = HoodSpeedEnum.STOP.value
                }
                listener.onSpeedChange(hoodSmartState, hoodSpeed)
            }
        }
        hoodSpeedImpl.addOnParamChangeListener(onSpeedChangeListener!!)
    }

    /**
     * Smart state depends on both power and SmartSmokeValid, so one wrapper is registered on each
     * property and each reads the other's current value.
     */
    override fun listenerSmartState(listener: OnSmartStateListener) {
        smartStateListener = listener
        onPowerChangeListener = object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                // When power turns off the listener gets false and STOP without reading either
                // property.
                if (!data.businessValue) {
                    listener.onSmartStateChange(data.businessValue, HoodSpeedEnum.STOP.value)
                } else {
                    var hoodSpeed = hoodSpeedImpl.state.value
                    // No power masking is needed here because this branch only runs when power has
                    // just turned on.
                    val hoodSmartState = smartSmokeValidImpl.state.businessValue
                    if (hoodSmartState) {
                        hoodSpeed = HoodSpeedEnum.STOP.value
                    }
                    listener.onSmartStateChange(hoodSmartState, hoodSpeed)
                }
            }
        }
        mPowerState.addOnParamChangeListener(onPowerChangeListener!!)
        onSmartChangeListener = object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                var hoodSpeed = hoodSpeedImpl.state.value
                var hoodSmartState = data.businessValue
                if (!mPowerState.state.businessValue) {
                    hoodSmartState = SwitchEnum.OFF.businessValue
                }

                if (hoodSmartState) {
                    hoodSpeed = HoodSpeedEnum.STOP.value
                }
                listener.onSmartStateChange(hoodSmartState, hoodSpeed)
            }
        }
        smartSmokeValidImpl.addOnParamChangeListener(onSmartChangeListener!!)
    }

    /**
     * Wrappers that were never created are skipped, so calling this before any listenerXxx call
     * does nothing.
     */
    override fun releaseListener() {
        onDelayChangeListener?.let { hoodOffLeftTime.removeOnParamChangeListener(it) }
        onSpeedChangeListener?.let { hoodSpeedImpl.removeOnParamChangeListener(it) }
        onPowerChangeListener?.let { mPowerState.removeOnParamChangeListener(it) }
        onSmartChangeListener?.let { smartSmokeValidImpl.removeOnParamChangeListener(it) }
    }

    override fun getAutoSpeedText(): String {
        return "智能排烟"

    }

    /**
     * Label text is chosen by productKey; unlisted keys get the default wording.
     */
    override fun getLowSpeedText(): String {
        return when (productKey) {
            DeviceInfoEnum.E70BC01.productKey, DeviceInfoEnum.E70BCZ01.productKey -> "静音"
            DeviceInfoEnum.X8GCZ01.productKey -> "低速"
            else -> "低速"

        }
    }

    override fun getMiddSpeedText(): String {
        return when (productKey) {
            DeviceInfoEnum.T70BC01.productKey, DeviceInfoEnum.E70BCZ01.productKey -> "5档"

            else -> "中速"

        }
    }

    override fun getHighSpeedText(): String {
       return when (productKey) {
            DeviceInfoEnum.T70BC01.productKey, DeviceInfoEnum.E70BCZ01.productKey -> "7档"

            else -> "高速"

        }
    }

    /**
     * These getters return the raw property values, without the power and smart-smoke masking that
     * the listeners apply.
     */
    override fun getHoodDelayTime(): Int {
        return hoodOffLeftTime.state
    }

    override fun getHoodSpeed(): Int {
        return hoodSpeedImpl.state.value
    }

    override fun getSmartState(): Boolean {
        return smartSmokeValidImpl.state.businessValue
    }

    /**
     * The offline and error-code checks return before any command is built; both only toast, since
     * this overload has no callback.
     */
    override fun sendSmartState(enable: Boolean) {
        if (mStatusProperty.getState() === StatusEnum.OFFLINE) {
            ToastHelper.toast(App.getString(R.string.hint_dev_offline))
            return

        }
        if (!errorCodeService.isHoodSpeedEnable(errorCodeImpl.getState())) {
            ToastHelper.toast(App.getString(R.string.device_start_error_tips))
            return
        }

        // Right-stove state is read before sending, so the success toast reflects the stove as it
        // was when the command was issued.
        var isRightStoveRuning = rStoveStatusImpl.state.businessValue
        // The branch follows the current SmartSmokeSwitch value; both build the same map, adding
        // SysPower ON only when enabling on a model for which isNeedSystemPowerOn returns true.
        var result = smartSmokeSwitchImpl.state.businessValue
        val switchValue = if (enable) SwitchEnum.ON.value else SwitchEnum.OFF.value
        if (result) {

            var args = HashMap<String, Any>()
            args.put("SmartSmokeSwitch", switchValue)
            if (enable && DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)) {
                args.put("SysPower", SwitchEnum.ON.value)
            }
            mDevice.setProperties(args) { success, ss ->
                if (success) {
                    if (enable && !isRightStoveRuning) {
                        // Toasts from the device callback are posted through MainTaskHandler.
                        MainTaskHandler.post { ToastHelper.toast("已设置智能排烟，右灶开启后将自动运行") }
                    }
                } else {
                    MainTaskHandler.post { ToastHelper.toast("操作失败，请检查网络") }
                }
            }
        } else {
            var args = HashMap<String, Any>()
            args.put("SmartSmokeSwitch", switchValue)
            if (enable && DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)) {
                args.put("SysPower", SwitchEnum.ON.value)
            }
            // In this branch a failed send shows no toast; on success the same arguments are sent
            // again with an empty callback.
            mDevice.setProperties(args, object : IPanelCallback {
                override fun onComplete(success: Boolean, data: Any?) {
                    if (success) {
                        if (enable && !isRightStoveRuning) {
                            MainTaskHandler.post { ToastHelper.toast("已设置智能排烟，右灶开启后将自动运行") }
                        }
                        var args = HashMap<String, Any>()
                        args.put("SmartSmokeSwitch", switchValue)
                        if (enable && DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)) {
                            args.put("SysPower", SwitchEnum.ON.value)
                        }
                        mDevice.setProperties(args) { integer, ss -> }

                    }
                }
            })
        }


    }

    override fun sendSmartState(enable: Boolean, listener: OnDeviceActionListener?) {
        ToastHelper.toast("功能暂无使用")
    }

    /**
     * Delegates with a null IPanelCallback, so failures go to the listener.
     */
    override fun sendSpeed(speed: Int, context: Context, listener: OnDeviceActionListener?) {
        sendSpeed(speed, context, null, listener)
    }

    /**
     * Delegates with a null listener, so failures go to the callback.
     */
    override fun sendSpeed(speed: Int, context: Context, iPanelCallback: IPanelCallback) {
        sendSpeed(speed, context, iPanelCallback, null)
    }

    /**
     * Failures are reported in priority order: a non-null listener gets a numeric code and
     * message, otherwise a non-null callback gets false and a message, otherwise a toast is shown.
     * Only speeds 0 and 1 get extra checks; any other value goes straight to the final send.
     */
    private fun sendSpeed(speed: Int, context: Context, callback: IPanelCallback?, listener: OnDeviceActionListener?) {
        if (mStatusProperty.getState() === StatusEnum.OFFLINE) {
            if (listener == null) {
                if (callback == null) {
                    ToastHelper.toast(App.getString(R.string.hint_dev_offline))
                } else {
                    callback?.onComplete(false, App.getString(R.string.hint_dev_offline))
                }
            } else {
                // Offline is reported to the listener with code 1.
                listener.onActionFail(1, "设备已离线")
            }
            return
        }
        if (!errorCodeService.isHoodSpeedEnable(errorCodeImpl.getState())) {

            if (listener == null) {
                if (callback == null) {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                } else {
                    callback?.onComplete(false, App.getString(R.string.device_start_error_tips))
                }
            } else {
                // An error code that blocks hood speed changes is reported to the listener with
                // code 4.
                listener.onActionFail(4, "故障未解除，请勿操作")
            }

            return
        }
        when (speed) {
            0 -> {
                // Stopping while power is already off returns silently, with no command and no
                // report through any channel.
                if (!mPowerState.state.businessValue) {
                    return
                }
                // A running right steam oven blocks stopping whatever its mode; the next check
                // blocks on the left oven only when its mode is defined.
                if (SteamOvenStateUtil.isRunningForHood(rightRunState.state.value)) {
                    if (listener == null) {
                        if (callback == null) {
                            ToastHelper.toast("蒸烤箱工作中，需散热，烟机无法关闭")
                        } else {
                            callback?.onComplete(false, "蒸烤箱工作中，需散热，烟机无法关闭")
                        }
                    } else {
                        listener.onActionFail(5, "蒸烤箱工作中，需散热，烟机无法关闭")
                    }
                    return
                }
                if (SteamOvenStateUtil.isRunningForHood(leftRunState.state.value) && leftRunMode.state != LStOvModeEnum.MODE_NOT_DEFINED) {

                    if (listener == null) {
                        if (callback == null) {
                            ToastHelper.toast("蒸烤箱工作中，需散热，烟机无法关闭")
                        } else {
                            callback?.onComplete(false, "蒸烤箱工作中，需散热，烟机无法关闭")
                        }
                    } else {
                        listener.onActionFail(5, "蒸烤箱工作中，需散热，烟机无法关闭")
                    }


                    return
                }

                // Whether the "stove is working" hint should still be shown for this device
                val value = CacheUtils.APP.get("iotId-stove-" + mDevice.getIotId(), Boolean::class.java)
                // A missing cache entry counts as true, so the hint is shown until the user opts
                // out.
                val isShow = value ?: true
                // When either stove is on and the hint is enabled, stopping is never sent
                // directly: a listener caller gets code 8, and otherwise a dialog asks the user to
                // confirm.
                if ((lStoveStatusImpl.state.businessValue || rStoveStatusImpl.state.businessValue) && isShow) {

                    if (listener == null) {
                        HxrDialog.builder(context)
                                .setTitle("当前灶具工作中\n建议开启烟机,便于散热")
                                .setLeftTxet("关闭烟机")
                                .setCheck(false)
                                .setCheckHintContent("下次不再显示")
                                .setCheckHintClick {
                                    // The checkbox state is stored inverted, so ticking it stores
                                    // false and later calls see isShow as false and skip the
                                    // dialog.
                                    CacheUtils.APP.put("iotId-stove-" + mDevice.getIotId(), !it)

                                }
                                .setLeftColorRes(context.resources.getColor(R.color.hxr_font_color_6))
                                .setLeftClick { dialog, _ ->
                                    dialog.dismiss()

                                    // Confirming sends only HoodSpeed 0, without any SysPower
                                    // entry, and reports the result to the callback alone, because
                                    // the listener is always null on this path.
                                    var args = HashMap<String, Any>()
                                    args.put("HoodSpeed", speed)
                                    mDevice.setProperties(args, object : IPanelCallback {
                                        override fun onComplete(success: Boolean, data: Any?) {
                                            if (success) {
                                                callback?.onComplete(true, data?.toString() ?: "")
                                            } else {
                                                callback?.onComplete(false, "操作失败，请检查网络")
                                            }


                                        }
                                    })

                                }
                                .setRightText("好的")
                                .setRightColorRes(context.resources.getColor(R.color.hxr_font_color_primary))
                                .setRightClick { dialog, _ ->
                                    dialog.dismiss()

                                }
                                .show()
                    } else {
                        listener.onActionFail(8, "当前灶具工作中,建议开启烟机,便于散热")
                    }
                    // Returning right after show() skips the final send at the end of the method;
                    // the stop command can then only come from the dialog's left button.
                    return
                }
            }
            // Speed 1 is refused while the left oven runs a roast or steam-and-roast mode, unless
            // ModeUtils allows that speed for the mode. Example: left oven running, mode type
            // ROAST, isHoodRoastWithSteamSpeed false gives failure code 5.
            1 -> {
                // The product model comes from the bound-device record and is empty when the
                // device is unbound; it is used to resolve the mode type.
                var deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.getIotId())
                val modeType = ModeUtils.getModeTypeById(productKey, leftRunMode.state.value, deviceInfo?.deviceInfo?.productModel ?: "")
                if ((SteamOvenStateUtil.isRunningForHood(leftRunState.state.value) && ((modeType == CookParamStateEnum.ROAST) || (modeType == CookParamStateEnum.STEAMANDROAST))) && !ModeUtils.isHoodRoastWithSteamSpeed(productKey, leftRunMode.state.value)) {
                    if (listener == null) {
                        if (callback == null) {
                            ToastHelper.toast("烤模式运行中，需散热，烟机不小于中速")
                        } else {
                            callback?.onComplete(false, "烤模式运行中，需散热，烟机不小于中速")
                        }
                    } else {
                        listener.onActionFail(5, "烤模式运行中，需散热，烟机不小于中速")
                    }

                    return
                }

            }
        }
        // Reached for speed 0 only when no interlock fired, for speed 1 when the roast check
        // passed, and for every other speed directly.
        var args = HashMap<String, Any>()
        args.put("HoodSpeed", speed)
        // SysPower ON is added only for non-STOP speeds on models that need power on, so stopping
        // never touches power. Example: speed 2 sends HoodSpeed 2 with SysPower ON, while speed 0
        // sends only HoodSpeed 0.
        if (DeviceVersionControlUtil.isNeedSystemPowerOn(productKey) && speed != HoodSpeedEnum.STOP.value) {
            args.put("SysPower", SwitchEnum.ON.value)
        }

        mDevice.setProperties(args, object : IPanelCallback {
            override fun onComplete(success: Boolean, data: Any?) {
                // The callback gets the raw result before the listener is told; a failure reaches
                // the listener as code 5.
                callback?.onComplete(success, data)
                if (success) {
                    if (listener != null) {
                        listener.onActionSuccess()
                    }
                } else {
                    if (listener != null) {
                        listener.onActionFail(5, "操作失败，请检查网络")
                    }
                }


            }
        })

    }
}
