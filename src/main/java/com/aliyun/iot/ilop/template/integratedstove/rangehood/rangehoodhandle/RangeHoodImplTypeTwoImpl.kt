/*
 * Adapts one range-hood device to the IRangeHood interface. It reads hood, stove, steam-oven,
 * power, error and smart-smoke properties from the CommonMarsDevice, relays their changes to UI
 * listeners, and writes hood speed and smart-smoke commands back through setProperties. Every
 * property wrapper is fetched once, at construction, so the device must already expose each of
 * them. The listenerX methods attach wrappers, initProxy replays current values to the stored
 * listeners, and releaseListener detaches the wrappers. sendSpeed runs a chain of guards (offline,
 * fault, oven cooling, stove in use, roast mode) before writing, and reports each refusal through
 * an action listener, a panel callback or a toast.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle

import android.content.Context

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

/**
 * productKey selects the speed labels and the system-power rule; mDevice supplies every property
 * wrapper and receives every write.
 */
open class RangeHoodImplTypeTwoImpl(val productKey: String, val mDevice: CommonMarsDevice) :
    IRangeHood {

    /**
     * Listeners passed to the listenerX methods are kept here so initProxy can push current values
     * to them; each stays null until its listenerX method is called.
     */
    var hoodOffLeftTimeListener: OnDelayTimeListener? = null
    var hoodSpeedListener: OnHoodSpeedListener? = null
    var smartStateListener: OnSmartStateListener? = null
    /**
     * These are the wrappers actually attached to the device properties. releaseListener detaches
     * exactly these instances, so it pairs with the most recent listenerX call for each property.
     */
    var onDelayChangeListener: OnParamChangeListener<Int>? = null
    var onSpeedChangeListener: OnParamChangeListener<HoodSpeedEnum>? = null
    var onSmartChangeListener: OnParamChangeListener<SwitchEnum>? = null

    /**
     * Each cast runs when the object is built and throws if the device lacks the property or
     * returns a different type.
     */
    val leftRunMode = mDevice.getParamImpl("LStOvMode") as LStOvModeImpl
    val leftRunState = mDevice.getParamImpl("LStOvState") as LStOvStateImpl
    val rightRunState = mDevice.getParamImpl("RStOvState") as RStOvStateImpl
    val mPowerState = mDevice.getParamImpl("SysPower") as SysPowerImpl
    val smartSmokeSwitchImpl =
        mDevice.getParamImpl("SmartSmokeSwitch") as SmartSmokeSwitchImpl
    val smartSmokeValidImpl = mDevice.getParamImpl("SmartSmokeValid") as SmartSmokeValidImpl
    val mStatusProperty = mDevice.deviceStatusProperty
    val errorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
    val hoodSpeedImpl = mDevice.getParamImpl("HoodSpeed") as HoodSpeedImpl
    var hoodOffLeftTime =
        mDevice?.getParamImpl("HoodOffLeftTime") as HoodOffLeftTimeImpl
    /**
     * The product model is looked up once here and falls back to a blank model when no device info
     * is bound; the service then judges from it whether fault codes allow speed changes.
     */
    val errorCodeService =
        ErrorCodeServiceImpl(
            productKey,
            BindDeviceHelper.get().getDeviceInfoByIotId(mDevice!!.iotId)?.deviceInfo?.productModel
                ?: ""
        )
    val rStoveStatusImpl = mDevice.getParamImpl("RStoveStatus") as RStoveStatusImpl
    val lStoveStatusImpl = mDevice.getParamImpl("LStoveStatus") as LStoveStatusImpl

    override fun getLowSpeedText(): String {
        // Two product keys use a different low-speed label; the X8GCZ01 branch gives the same
        // label as the default.
        return when (productKey) {
            DeviceInfoEnum.E70BCZ01.getProductKey(), DeviceInfoEnum.E70BC01.getProductKey() -> "静音"
            DeviceInfoEnum.X8GCZ01.getProductKey() -> "低速"
            else -> "低速"
        }
    }

    override fun getMiddSpeedText(): String {
        return when (productKey) {
            // T70BC01 and E70BCZ01 label the middle speed as numbered gear 5 instead of a generic
            // speed name.
            DeviceInfoEnum.T70BC01.getProductKey(), DeviceInfoEnum.E70BCZ01.getProductKey() -> "5档"
            else -> "中速"
        }
    }

    override fun getHighSpeedText(): String {
        return when (productKey) {
            // The same two products label the high speed as gear 7.
            DeviceInfoEnum.T70BC01.getProductKey(), DeviceInfoEnum.E70BCZ01.getProductKey() -> "7档"
            else -> "高速"
        }
    }

    override fun getAutoSpeedText(): String {
        return "智能排烟"
    }

    override fun getHoodDelayTime(): Int {
        return hoodOffLeftTime.state
    }

    override fun getHoodSpeed(): Int {
        // Unlike the listener paths, this returns the raw device speed even while smart smoke is
        // active.
        return hoodSpeedImpl.state.value
    }

    /**智能排烟是否开启*/
    override fun getSmartState(): Boolean {
        return smartSmokeValidImpl.state.businessValue
    }

    /**初始化代理*/
    override fun initProxy() {
        // While smart smoke is valid, the reported speed is forced to STOP. For example, device
        // speed 2 with smart smoke on reaches listeners as STOP's value. The same masking appears
        // in listenerHoodSpeed and listenerSmartState, so every path reports the same speed.
        var speed = hoodSpeedImpl.getState().value
        if (smartSmokeValidImpl.getState().businessValue) {
            speed = HoodSpeedEnum.STOP.value
        }
        // Listeners that are not yet registered are skipped, so the listenerX methods must be
        // called first for this replay to reach the UI.
        hoodSpeedListener?.onSpeedChange(smartSmokeValidImpl.state.businessValue, speed)
        smartStateListener?.onSmartStateChange(smartSmokeValidImpl.state.businessValue, speed)
        hoodOffLeftTimeListener?.onDelayTime(hoodOffLeftTime.getState())
    }

    /**监听延时时间*/
    override fun listenerHoodDelayTime(listener: OnDelayTimeListener) {
        hoodOffLeftTimeListener = listener
        // Each device change is forwarded unchanged as the remaining delay.
        onDelayChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int) {
                listener.onDelayTime(data)
            }
        }
        hoodOffLeftTime.addOnParamChangeListener(onDelayChangeListener!!)
    }

    /**监听烟机速度*/
    override fun listenerHoodSpeed(listener: OnHoodSpeedListener) {
        hoodSpeedListener = listener
        onSpeedChangeListener = object : OnParamChangeListener<HoodSpeedEnum> {
            override fun onChange(paramName: String, data: HoodSpeedEnum) {
                // The smart-smoke state is read at the moment of each speed change, not taken from
                // the event.
                var speed = data.value
                if (smartSmokeValidImpl.getState().businessValue) {
                    speed = HoodSpeedEnum.STOP.value
                }
                listener.onSpeedChange(smartSmokeValidImpl.state.businessValue, speed)
            }
        }
        hoodSpeedImpl.addOnParamChangeListener(onSpeedChangeListener!!)
    }

    /**监听智能排烟*/
    override fun listenerSmartState(listener: OnSmartStateListener) {
        smartStateListener = listener
        onSmartChangeListener = object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                // Here the smart flag comes from the event, while the speed is read from the
                // current HoodSpeed property.
                var speed = hoodSpeedImpl.getState().value
                if (data.businessValue) {
                    speed = HoodSpeedEnum.STOP.value
                }
                listener.onSmartStateChange(data.businessValue, speed)
            }
        }
        smartSmokeValidImpl.addOnParamChangeListener(onSmartChangeListener!!)
    }

    /**释放监听*/
    override fun releaseListener() {
        // Only wrappers that were registered are removed. The stored UI listeners stay set, so a
        // later initProxy would still call them.
        onDelayChangeListener?.let { hoodOffLeftTime.removeOnParamChangeListener(it) }
        onSpeedChangeListener?.let { hoodSpeedImpl.removeOnParamChangeListener(it) }
        onSmartChangeListener?.let { smartSmokeValidImpl.removeOnParamChangeListener(it) }
    }

    /**发送速度*/
    override fun sendSpeed(
        speed: Int, context: Context,
        onDeviceActionListener: OnDeviceActionListener?,
    ) {
        // This overload reports only through the action listener, or a toast when it is null; the
        // next overload reports only through the panel callback.
        sendSpeed(speed, context, null, onDeviceActionListener)
    }

    override fun sendSpeed(
        speed: Int, context: Context,
        iPanelCallback: IPanelCallback,
    ) {
        sendSpeed(speed, context, iPanelCallback, null)
    }

    private fun sendSpeed(
        speed: Int, context: Context, panelCallback: IPanelCallback?,
        onDeviceActionListener: OnDeviceActionListener?,
    ) {
        // Every refusal uses the same feedback priority: the action listener if given, else the
        // panel callback, else a toast. Offline is failure code 1.
        if (mStatusProperty.getState() == StatusEnum.OFFLINE) {
            if (onDeviceActionListener == null) {
                if (panelCallback == null) ToastHelper.toast(App.getString(R.string.hint_dev_offline))
                else panelCallback.onComplete(false, App.getString(R.string.hint_dev_offline))
            } else {
                onDeviceActionListener.onActionFail(1, "设备已离线")
            }
            return
        }
        // The error service decides from the current ErrorCode whether the speed may change; a
        // blocking fault gives failure code 4.
        if (!errorCodeService.isHoodSpeedEnable(errorCodeImpl.state)) {
            if (onDeviceActionListener == null) {
                if (panelCallback == null) ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                else {
                    panelCallback.onComplete(false, App.getString(R.string.device_start_error_tips))
                }
            } else {
                onDeviceActionListener.onActionFail(4, "故障未解除，请勿操作")
            }
            return
        }

        // 关闭烟机或切到低速前，先检查蒸烤箱与灶具状态
        when (speed) {
            // A stop request is refused while either oven needs cooling and may prompt when a
            // stove burner is on; otherwise it falls through to the common write below.
            0 -> {
                // With system power off the request is dropped silently: no callback, listener or
                // toast fires.
                if (!mPowerState.getState().businessValue) {
                    //关机时关闭无效
                    return
                }
                //根据蒸烤箱状态,确定烟机是否可以关闭
                if (SteamOvenStateUtil.isRunningForHood(rightRunState.getState().value)) {
                    // A running right oven blocks the stop with failure code 5.
                    if (onDeviceActionListener == null) {
                        if (panelCallback == null) ToastHelper.toast("蒸烤箱工作中，需散热，烟机无法关闭")
                        else {
                            panelCallback.onComplete(false, "蒸烤箱工作中，需散热，烟机无法关闭")
                        }
                    } else {
                        onDeviceActionListener.onActionFail(5, "蒸烤箱工作中，需散热，烟机无法关闭")
                    }
                    return
                } else if (SteamOvenStateUtil.isRunningForHood(leftRunState.getState().value)
                    &&
                    leftRunMode.getState() != LStOvModeEnum.MODE_NOT_DEFINED
                ) {
                    // The left oven blocks only when it is running in a defined mode, so a running
                    // state with MODE_NOT_DEFINED lets the stop proceed.
                    if (onDeviceActionListener == null) {
                        if (panelCallback == null) ToastHelper.toast("蒸烤箱工作中，需散热，烟机无法关闭")
                        else {
                            panelCallback.onComplete(false, "蒸烤箱工作中，需散热，烟机无法关闭")
                        }
                    } else {
                        onDeviceActionListener.onActionFail(5, "蒸烤箱工作中，需散热，烟机无法关闭")
                    }
                    return
                }

                // This is a per-device cached flag that defaults to true when nothing is stored. A
                // stored false suppresses the stove dialog, and the stop then goes straight to the
                // common write.
                val isShow = CacheUtils.APP.get(
                    "iotId-stove-" + mDevice.iotId,
                    Boolean::class.java
                ) ?: true
                //判断是否需要提示用户是否开启油烟机
                if ((lStoveStatusImpl.getState().businessValue || rStoveStatusImpl.getState().businessValue) && isShow) {
                    // The dialog is shown only when there is no action listener; with one, the
                    // stop is refused with code 8 instead.
                    if (onDeviceActionListener == null) {
                        HxrDialog.builder(context)
                            .setTitle("当前灶具工作中\n建议开启烟机,便于散热")
                            .setLeftTxet("关闭烟机")
                            .setCheck(false)
                            .setCheckHintContent("下次不再显示")
                            .setCheckHintClick {
                                // Stores the negation of the checkbox value the dialog passes, and
                                // that stored value becomes isShow on later calls.
                                CacheUtils.APP.put(
                                    "iotId-stove-" + mDevice.iotId,
                                    !it
                                )
                            }
                            .setLeftColorRes(context.resources.getColor(R.color.hxr_font_color_6))
                            .setLeftClick { dialog, pos ->
                                dialog.dismiss()
                                // Choosing to close the hood sends only HoodSpeed, without the
                                // SysPower key the common path may add.
                                val map: MutableMap<String, Any> = HashMap()
                                map["HoodSpeed"] = speed
                                mDevice.setProperties(
                                    map,
                                    object : IPanelCallback {
                                        override fun onComplete(
                                            success: Boolean,
                                            result: Any?
                                        ) {
                                            // A failure is rewritten to a network hint and a
                                            // success passes the result on as text. Only the panel
                                            // callback is told, because this branch runs only
                                            // without an action listener.
                                            val result_ =
                                                if (success) result?.toString()
                                                    ?: "" else "操作失败，请检查网络"
                                            panelCallback?.onComplete(
                                                success,
                                                result_
                                            )
                                        }
                                    })
                            }
                            .setRightText("好的")
                            .setRightColorRes(context.resources.getColor(R.color.hxr_font_color_primary))
                            .setRightClick { dialog, pos ->
                                dialog.dismiss()
                            }
                            .show()
                    } else {
                        onDeviceActionListener.onActionFail(8, "当前灶具工作中,建议开启烟机,便于散热")
                    }
                    // Returning here skips the common write, so the stop happens only through the
                    // dialog's close button; the other button just dismisses the dialog.
                    return
                }


            }
            // A low-speed request is refused with code 5 when the left oven is running a roast or
            // steam-and-roast mode that ModeUtils does not list as allowing hood use at steam
            // speed.
            1 -> {
                // This is looked up again on each call, unlike the model captured for the error
                // service.
                val productModel =
                    BindDeviceHelper.get().getDeviceInfoByIotId(mDevice!!.iotId)?.deviceInfo?.productModel
                        ?: ""
                val steamOvenMode = ModeUtils.getModeTypeById(
                    productKey,
                    leftRunMode.state.value,
                    productModel
                )
                if (SteamOvenStateUtil.isRunningForHood(leftRunState.getState().value)
                    && (steamOvenMode == CookParamStateEnum.ROAST || steamOvenMode == CookParamStateEnum.STEAMANDROAST)
                    && !ModeUtils.isHoodRoastWithSteamSpeed(productKey, leftRunMode.state.value)
                ) {
                    if (onDeviceActionListener == null) {
                        if (panelCallback == null) ToastHelper.toast("烤模式运行中，需散热，烟机不小于中速")
                        else {
                            panelCallback.onComplete(false, "烤模式运行中，需散热，烟机不小于中速")
                        }
                    } else {
                        onDeviceActionListener.onActionFail(5, "烤模式运行中，需散热，烟机不小于中速")
                    }
                    return
                }
            }
        }

        // The common write is reached by speeds other than 0 and 1, and by 0 or 1 requests that
        // passed their checks.
        val map: MutableMap<String, Any> = HashMap()
        map["HoodSpeed"] = speed
        // For example, speed 2 on a product that needs system power yields {HoodSpeed: 2,
        // SysPower: ON}; a stop never adds SysPower.
        if (DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)
            && speed != HoodSpeedEnum.STOP.value
        ) {
            map["SysPower"] = SwitchEnum.ON.value
        }
        // The panel callback receives the raw result, while the action listener receives either
        // success or code 5 with a network hint.
        mDevice.setProperties(
            map
        ) { success, result ->
            panelCallback?.onComplete(success, result)
            if (success) {
                onDeviceActionListener?.onActionSuccess()
            } else {
                onDeviceActionListener?.onActionFail(5, "操作失败，请检查网络")
            }
        }
    }

    //发送智能排烟
    override fun sendSmartState(isOpen: Boolean) {
        // The right stove state decides the hint. When it is off and smart smoke is being opened,
        // the user is told smart smoke will start once the right stove is lit.
        val state = rStoveStatusImpl.getState().businessValue
        // With the switch on, SmartSmokeStart (ON to open, OFF to close) is sent once and the result
        // is ignored.
        if (smartSmokeSwitchImpl.getState().businessValue) {
            // In this branch the hint appears before the command is sent, whatever the outcome.
            if (isOpen && !state) {
                ToastHelper.toast("已设置智能排烟，右灶开启后将自动运行")
            }
            val map: MutableMap<String, Any> = HashMap()
            map["SmartSmokeStart"] = if (isOpen) SwitchEnum.ON.value else SwitchEnum.OFF.value
            // SysPower ON rides along only when opening, for products that need system power on.
            if (isOpen && DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)) {
                map["SysPower"] = SwitchEnum.ON.value
            }
            mDevice.setProperties(
                map
            ) { success, result -> }
        } else {
            // With the switch off, the same map is sent with a callback, and the hint appears only
            // after the device confirms.
            val map: MutableMap<String, Any> = HashMap()
            map["SmartSmokeStart"] = if (isOpen) SwitchEnum.ON.value else SwitchEnum.OFF.value
            if (isOpen && DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)) {
                map["SysPower"] = SwitchEnum.ON.value
            }
            mDevice.setProperties(
                map,
                object : IPanelCallback {
                    override fun onComplete(success: Boolean, result: Any?) {
                        if (success) {
                            if (isOpen && !state) {
                                ToastHelper.toast("已设置智能排烟，右灶开启后将自动运行")
                            }
                            // On success the same SmartSmokeStart and SysPower map is written once
                            // more, this time with its result ignored.
                            val map: MutableMap<String, Any> = HashMap()
                            map["SmartSmokeStart"] = if (isOpen) SwitchEnum.ON.value else SwitchEnum.OFF.value
                            if (isOpen && DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)) {
                                map["SysPower"] = SwitchEnum.ON.value
                            }
                            mDevice.setProperties(
                                map
                            ) { success, result -> }
                        }
                    }
                })
        }
    }

    //发送智能排烟
    override fun sendSmartState(
        isOpen: Boolean,
        onDeviceActionListener: OnDeviceActionListener?,
    ) {
        //功能暂无使用
        ToastHelper.toast("功能暂无使用")
    }

}
