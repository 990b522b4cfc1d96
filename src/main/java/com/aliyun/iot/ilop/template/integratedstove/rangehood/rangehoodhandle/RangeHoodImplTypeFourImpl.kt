/*
 * Controls the range hood of a combined stove unit through a CommonMarsDevice: it reads hood
 * speed, power, fault, stove and oven-cavity properties from the device, forwards speed and
 * delay-time changes to UI listeners, and sends speed or smart-exhaust commands back. Property
 * objects are looked up once at construction and read live on each call, so every check sees the
 * latest reported device state. The HoodSpeed value T21 stands for smart exhaust, and listeners
 * receive it as a flag plus the STOP speed value instead of a raw speed. Callers register
 * listeners first, then call initProxy to push the current values, and call releaseListener when
 * done. Speed commands pass through dispatchSpeed, which rejects them while offline, faulted, or
 * while oven or stove state calls for more ventilation, before writing properties.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle

import android.content.Context
import android.content.DialogInterface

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
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.uitl.DeviceVersionControlUtil
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.aliyun.iot.ilop.template.uitl.SteamOvenStateUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper

/**
 * Open so subclasses can override dispatchSpeed; productKey selects labels and product-specific
 * rules in the helper utilities, and mDevice is both the source of all property state and the
 * target of every write.
 */
open class RangeHoodImplTypeFourImpl(
    val productKey: String,
    val mDevice: CommonMarsDevice
) : IRangeHood {
    /**
     * Adapters registered on the device property objects; they are kept so releaseListener can
     * remove the same instances that were added.
     */
    var onSpeedChangeListener: OnParamChangeListener<HoodSpeedEnum>? = null
    var onDelayChangeListener: OnParamChangeListener<Int>? = null
    /**
     * UI callbacks set by the listener methods; initProxy and the change adapters call them, and
     * each is skipped while null.
     */
    var hoodSpeedListener: OnHoodSpeedListener? = null
    var smartStateListener: OnSmartStateListener? = null
    var hoodOffLeftTimeListener: OnDelayTimeListener? = null


    /**
     * Property handles resolved in init; their state fields are read on every call rather than
     * copied into this class.
     */
    val leftRunMode: LStOvModeImpl
    val leftRunState: LStOvStateImpl
    val rightRunState: RStOvStateImpl
    val mStatusProperty: StatusPropertyImpl
    val mPowerState: SysPowerImpl
    val errorCodeImpl: ErrorCodeImpl
    val hoodSpeedImpl: HoodSpeedImpl
    /**
     * Decides from the current ErrorCode state whether the hood speed may be changed; built from
     * the product key and the bound device's model.
     */
    val errorCodeService: ErrorCodeServiceImpl
    var hoodOffLeftTime: HoodOffLeftTimeImpl
    val rStoveStatusImpl: RStoveStatusImpl
    val lStoveStatusImpl: LStoveStatusImpl


    /**
     * Each cast assumes the device exposes these parameter names with these types; a missing or
     * differently typed parameter makes the cast throw, and the object is never built.
     */
    init {
        leftRunMode = mDevice.getParamImpl("LStOvMode") as LStOvModeImpl
        leftRunState = mDevice.getParamImpl("LStOvState") as LStOvStateImpl
        rightRunState =
            mDevice.getParamImpl("RStOvState") as RStOvStateImpl
        mStatusProperty = mDevice.deviceStatusProperty

        mPowerState = mDevice.getParamImpl("SysPower") as SysPowerImpl
        errorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
        hoodSpeedImpl = mDevice.getParamImpl("HoodSpeed") as HoodSpeedImpl

        hoodOffLeftTime =
            mDevice.getParamImpl("HoodOffLeftTime") as HoodOffLeftTimeImpl

        // Device info may be absent for an iotId that is not bound; the model then falls back to
        // an empty string instead of failing.
        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
        errorCodeService = ErrorCodeServiceImpl(
            productKey,
            deviceInfo?.deviceInfo?.productModel ?: ""
        )

        rStoveStatusImpl =
            mDevice.getParamImpl("RStoveStatus") as RStoveStatusImpl
        lStoveStatusImpl =
            mDevice.getParamImpl("LStoveStatus") as LStoveStatusImpl
    }


    /**
     * Speed labels depend on productKey: for T70BC01 and T70BCZ01 the low, middle and high labels
     * are gear numbers 3, 5 and 7, E70BC01 and E70BCZ01 get their own low label, and other keys
     * get the generic texts.
     */
    override fun getLowSpeedText(): String = 
            if (productKey == DeviceInfoEnum.E70BC01.productKey || productKey == DeviceInfoEnum.E70BCZ01.productKey) "静音"
            else if (productKey == DeviceInfoEnum.T70BC01.productKey || productKey == DeviceInfoEnum.T70BCZ01.productKey) "3档"
            else if (productKey == DeviceInfoEnum.X8GCZ01.productKey) "低速"
            else "低速"
    override fun getHighSpeedText(): String = 

            if (productKey == DeviceInfoEnum.T70BC01.productKey || productKey == DeviceInfoEnum.T70BCZ01.productKey) "7档"
            else "高速"
    override fun getMiddSpeedText(): String = 

            if (productKey == DeviceInfoEnum.T70BC01.productKey || productKey == DeviceInfoEnum.T70BCZ01.productKey) "5档"
            else "中速"
    override fun getAutoSpeedText(): String = "智能排烟"
    /**
     * Smart exhaust is not a separate property here; it is on exactly when HoodSpeed equals T21.
     */
    override fun getSmartState(): Boolean = hoodSpeedImpl.state.value == HoodSpeedEnum.T21.value
    /**
     * Returns the raw value, so in smart mode this is T21's value, unlike the listeners, which
     * receive STOP instead.
     */
    override fun getHoodSpeed(): Int = hoodSpeedImpl.state.value


    /**
     * Remaining hood-off delay as last reported by the HoodOffLeftTime property, read live on each
     * call.
     */
    override fun getHoodDelayTime(): Int = hoodOffLeftTime.state

    /**
     * Only stores the callback; it fires from initProxy and from the HoodSpeed adapter installed
     * by listenerHoodSpeed, so without that call it receives no change events.
     */
    override fun listenerSmartState(listener: OnSmartStateListener) {
        this.smartStateListener = listener
    }

    /**
     * Pushes the current state to already registered listeners, so a freshly opened panel shows
     * values before the next device report; call it after the listener methods. Example: HoodSpeed
     * reported as T21 gives onSpeedChange(true, STOP.value), while any other speed s gives
     * onSpeedChange(false, s).
     */
    override fun initProxy() {
        var speed = hoodSpeedImpl.state.value
        val smartState = (speed == HoodSpeedEnum.T21.value)
        if (smartState) {
            speed = HoodSpeedEnum.STOP.value
        }

        hoodSpeedListener?.onSpeedChange(smartState, speed)
        smartStateListener?.onSmartStateChange(smartState, speed)

        hoodOffLeftTimeListener?.onDelayTime(hoodOffLeftTime.state)
    }

    /**
     * Each call stores the new callback and adds a fresh adapter to HoodOffLeftTime; the field
     * keeps only the latest adapter, so releaseListener removes just that one.
     */
    override fun listenerHoodDelayTime(listener: OnDelayTimeListener) {
        hoodOffLeftTimeListener = listener
        onDelayChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int) {
                listener.onDelayTime(data)
            }
        }

        hoodOffLeftTime.addOnParamChangeListener(onDelayChangeListener!!)
    }

    /**
     * The adapter reports both speed and smart state from one HoodSpeed change, translating T21
     * the same way as initProxy so both listeners see matching values; smartStateListener is read
     * at change time, so it may be set before or after this call.
     */
    override fun listenerHoodSpeed(listener: OnHoodSpeedListener) {
        hoodSpeedListener = listener
        //如果是智能排烟通知，智能排烟状态通知

        onSpeedChangeListener =
            object : OnParamChangeListener<HoodSpeedEnum> {
                override fun onChange(paramName: String, data: HoodSpeedEnum) {
                    var speed = data.value
                    val smartState = (data == HoodSpeedEnum.T21)
                    if (smartState) {
                        speed = HoodSpeedEnum.STOP.value
                    }
                    listener.onSpeedChange(smartState, speed)
                    smartStateListener?.onSmartStateChange(smartState, speed)
                }

            }
        hoodSpeedImpl.addOnParamChangeListener(onSpeedChangeListener!!)
    }

    /**
     * Refuses with a toast when offline or when the current error code disallows hood speed
     * changes; otherwise writes HoodSpeed T21. No result reaches the caller, and on success only
     * an analytics event is logged.
     */
    override fun sendSmartState(isOn: Boolean) {
        //离线
        if (mStatusProperty.state === StatusEnum.OFFLINE) {
            ToastHelper.toast(App.getString(R.string.hint_dev_offline))
            return
        }
        //设备故障
        if (!errorCodeService.isHoodSpeedEnable(errorCodeImpl.state)) {
            ToastHelper.toast(App.getString(R.string.device_start_error_tips))
            return
        }
        val setPropertyRequest: MutableMap<String, Any> = HashMap()
        setPropertyRequest["HoodSpeed"] =
            HoodSpeedEnum.T21.value
        // For products where isNeedSystemPowerOn holds, the same request also carries SysPower ON,
        // so power and speed change in one write.
        if (DeviceVersionControlUtil.isNeedSystemPowerOn(productKey))
            setPropertyRequest["SysPower"] = SwitchEnum.ON.value
        mDevice.setProperties(setPropertyRequest) { success, content ->
            if (success) {
                // Analytics payload: the device type derived from the device's own productKey, and
                // the T21 speed as a string.
                val params = HashMap<String, String>()
                val deviceKey = mDevice.productKey ?: ""
                params["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(deviceKey)
                params["HoodSpeed"] =
                    HoodSpeedEnum.T21.value.toString()
                MarsBuriedUtil.instance.onEventObjectWithUser(
                    App.getContext(),
                    "DEV_CNTL_HOODSPEED_CLICK",
                    params
                )
            }
        }
    }

    /**
     * Panel-callback variant: when no listener is passed, rejections go to pm instead of a toast.
     */
    override fun sendSpeed(
        speed: Int,
        context: Context, pm: IPanelCallback
    ) {
        dispatchSpeed(speed, context, pm, null)
    }

    /**
     * Listener variant: when listener is non-null, failures carry numeric codes (1 offline, 4
     * fault, 5 blocked or send failure, 8 stove warning) instead of toasts.
     */
    override fun sendSpeed(
        speed: Int,
        context: Context, listener: OnDeviceActionListener?
    ) {
        dispatchSpeed(speed, context, null, listener)

    }

    /**
     * Same checks and request as the other overload, but the write result reaches listener:
     * success after logging, or code 5 on failure. The early offline and fault exits only toast
     * and never call listener.
     */
    override fun sendSmartState(isOn: Boolean, listener: OnDeviceActionListener?) {
        //离线
        if (mStatusProperty.state === StatusEnum.OFFLINE) {
            ToastHelper.toast(App.getString(R.string.hint_dev_offline))
            return
        }
        //设备故障
        if (!errorCodeService.isHoodSpeedEnable(errorCodeImpl.state)) {
            ToastHelper.toast(App.getString(R.string.device_start_error_tips))
            return
        }
        val setPropertyRequest: MutableMap<String, Any> = HashMap()
        if (DeviceVersionControlUtil.isNeedSystemPowerOn(productKey))
            setPropertyRequest["SysPower"] = SwitchEnum.ON.value
        setPropertyRequest["HoodSpeed"] =
            HoodSpeedEnum.T21.value

        mDevice.setProperties(setPropertyRequest) { success, content ->
            if (success) {
                val params = HashMap<String, String>()
                val deviceKey = mDevice.productKey ?: ""
                params["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(deviceKey)
                params["HoodSpeed"] =
                    HoodSpeedEnum.T21.value.toString()
                MarsBuriedUtil.instance.onEventObjectWithUser(
                    App.getContext(),
                    "DEV_CNTL_HOODSPEED_CLICK",
                    params
                )
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(
                    5,
                    "智能排烟下发失败"
                )
            }
        }
    }

    /**
     * Detaches the adapters added by listenerHoodDelayTime and listenerHoodSpeed; the UI callback
     * fields stay set, so initProxy can still push values to them afterwards.
     */
    override fun releaseListener() {
        if (onDelayChangeListener != null) {
            hoodOffLeftTime.removeOnParamChangeListener(onDelayChangeListener!!)
        }
        if (onSpeedChangeListener != null) {
            hoodSpeedImpl.removeOnParamChangeListener(onSpeedChangeListener!!)
        }

    }

    /**
     * Every rejection reports through one channel, chosen in order: listener if given, else pm,
     * else a toast. Checks run offline first, then fault, then a speed-specific rule; only a
     * request that passes all of them, or the stove dialog's confirm button, reaches
     * setProperties.
     */
    open fun dispatchSpeed(
        hoodSpeed: Int,
        context: Context,
        pm: IPanelCallback?,
        listener: OnDeviceActionListener?
    ) {
        //离线
        if (mStatusProperty.state === StatusEnum.OFFLINE) {
            if (listener == null) {
                if (pm == null) {
                    ToastHelper.toast(App.getString(R.string.hint_dev_offline))
                } else {
                    pm.onComplete(false, App.getString(R.string.hint_dev_offline))
                }

            } else {
                listener.onActionFail(
                    1,
                    App.getString(R.string.hint_dev_offline)
                )
            }
            return
        }
        //设备故障
        if (!errorCodeService.isHoodSpeedEnable(errorCodeImpl.state)) {
            if (listener == null) {
                if (pm == null) {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                } else {
                    pm.onComplete(false, App.getString(R.string.device_start_error_tips))
                }
            } else {
                listener.onActionFail(
                    4,
                    App.getString(R.string.device_start_error_tips)
                )
            }
            return
        }
        //烟机关闭--关闭控制
        if (hoodSpeed == 0) {
            // When power is already reported off there is nothing to stop; the call returns with
            // no callback or toast.
            if (!mPowerState.state.businessValue) {//关闭才会进
                return
            }
            // A running right cavity blocks switching off regardless of mode; a running left
            // cavity blocks it only when a defined left mode is set.
            if (SteamOvenStateUtil.isRunningForHood(rightRunState.state.value)) {//右腔运行
                if (listener == null) {
                    if (pm == null) {
                        ToastHelper.toast("蒸烤箱工作中，需散热，烟机无法关闭")
                    } else {
                        pm.onComplete(false, "蒸烤箱工作中，需散热，烟机无法关闭")
                    }
                } else {
                    listener.onActionFail(
                        5,
                        "蒸烤箱工作中，需散热，烟机无法关闭"
                    )

                }
                return
            } else if (SteamOvenStateUtil.isRunningForHood(leftRunState.state.value)) {//左腔运行
                if (leftRunMode.state!= LStOvModeEnum.MODE_NOT_DEFINED) {
                    if (listener == null) {
                        if (pm == null) {
                            ToastHelper.toast("蒸烤箱工作中，需散热，烟机无法关闭")
                        } else {
                            pm.onComplete(false, "蒸烤箱工作中，需散热，烟机无法关闭")
                        }
                    } else {
                        listener.onActionFail(
                            5,
                            "蒸烤箱工作中，需散热，烟机无法关闭"
                        )

                    }
                    return
                }
            }

            // Per-device flag, true when never stored; the dialog checkbox writes its inverse, so
            // ticking the do-not-show option stores false and later off requests skip the dialog.
            val isShowWarn = CacheUtils.APP.get(
                "iotId-stove-" + mDevice.iotId,
                java.lang.Boolean.TYPE
            ) as Boolean? ?: true
            // 灶具工作中且未选择不再提示时，先弹窗确认
            if ((lStoveStatusImpl.state.businessValue ||
                    rStoveStatusImpl.state.businessValue) && isShowWarn
            ) {
                // Only the UI path shows the dialog; a listener caller gets code 8 and no write.
                // Either way the function returns here, so the general send below is skipped.
                if (listener == null ){
                    HxrDialog.builder(context)
                        .setTitle("当前灶具工作中\n建议开启烟机,便于散热")
                        .setLeftTxet("关闭烟机")
                        .setCheck(false)
                        .setCheckHintContent("下次不再显示")
                        .setCheckHintClick { select: Boolean ->
                            CacheUtils.APP.put(
                                "iotId-stove-" + mDevice.iotId,
                                !select
                            )
                        }
                        .setLeftColorRes(context.resources.getColor(R.color.hxr_font_color_6))
                        .setLeftClick { dialog: DialogInterface, _ ->
                            dialog.dismiss()
                            // The confirm button writes only HoodSpeed, without SysPower, and
                            // replaces failure content with a network message before passing it to
                            // pm.
                            val setPropertyRequest: MutableMap<String, Any> = HashMap()
                            setPropertyRequest["HoodSpeed"] = hoodSpeed
                            mDevice.setProperties(
                                setPropertyRequest, object : IPanelCallback {
                                    override fun onComplete(
                                        success: Boolean,
                                        content: Any?
                                    ) {
                                        val msg =
                                            if (success) (content?.toString() ?: "") else "操作失败，请检查网络"
                                        pm?.onComplete(success, msg)
                                    }
                                })
                        }
                        .setRightText("好的")
                        .setRightColorRes(context.resources.getColor(R.color.hxr_font_color_primary))
                        .setRightClick { dialog: DialogInterface, _ ->
                            dialog.dismiss()
                            // Keeping the hood on reports a non-success with empty content to pm.
                            pm?.onComplete(false, "")
                        }
                        .show()
                }else{
                    listener.onActionFail(
                        8,
                        "当前灶具工作中,建议开启烟机,便于散热"
                    )
                }

                return
            }
        } else { //开启控制
            //开启烟机前提下
            //1-2是弱档
            if (1 <= hoodSpeed && hoodSpeed < 3) {//1-2是弱档
                // Weak band, speeds 1 and 2: the left cavity mode is mapped to a cooking category
                // for this product and model to decide which oven state forbids a low speed.
                val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
                val modeId = ModeUtils.getModeTypeById(
                    productKey, leftRunMode.state.value,
                    deviceInfo?.deviceInfo?.productModel ?: ""
                )

                // Example: hoodSpeed 2 with the right cavity running, or with the left running in
                // a STEAM-category mode, is refused with code 5; with the left in ROAST or
                // STEAMANDROAST, a mode-specific tip from ModeUtils is used for the refusal
                // instead.
                if (SteamOvenStateUtil.isRunningForHood(rightRunState.state.value) ||
                    (SteamOvenStateUtil.isRunningForHood(leftRunState.state.value) && modeId == CookParamStateEnum.STEAM)
                ) {
                    if (listener == null) {
                        if (pm == null) {
                            ToastHelper.toast("蒸模式运行中，需散热，烟机不小于3档")
                        } else {
                            pm.onComplete(false, "蒸模式运行中，需散热，烟机不小于3档")
                        }
                    } else {
                        listener.onActionFail(
                            5,
                            "蒸模式运行中，需散热，烟机不小于3档"
                        )
                    }
                    return
                } else if (SteamOvenStateUtil.isRunningForHood(leftRunState.state.value)) {
                    //2-只运行左腔时，
                    if (modeId == CookParamStateEnum.ROAST || modeId == CookParamStateEnum.STEAMANDROAST) {
                        // Device info is fetched again here; the tip text comes from ModeUtils for
                        // the current left mode and model.
                        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
                        val model: String = deviceInfo?.deviceInfo?.productModel ?: ""
                        val tips = ModeUtils.getModeHoodTips(productKey, leftRunMode.state.value, model)
                        if (listener == null) {
                            if (pm == null) {
                                ToastHelper.toast(tips)
                            } else {
                                pm.onComplete(false, tips)
                            }
                        } else {
                            listener.onActionFail(
                                5,
                                tips
                            )

                        }
                        return
                    }
                }
            } else if (3 <= hoodSpeed && hoodSpeed < 5) { //3-4为中档
                //只运行左腔烤模式，提示不小于5档
                val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
                // Middle band, speeds 3 and 4: only a running left cavity in a roast category
                // matters, and isHoodRoastWithSteamSpeed can exempt a mode from the refusal.
                // Example: speed 4 with the left cavity roasting in a non-exempt mode is refused
                // with code 5.
                val modeId = ModeUtils.getModeTypeById(
                    productKey, leftRunMode.state.value,
                    deviceInfo?.deviceInfo?.productModel ?: ""
                )

                if (SteamOvenStateUtil.isRunningForHood(leftRunState.state.value)) {
                    if ((modeId == CookParamStateEnum.ROAST || modeId == CookParamStateEnum.STEAMANDROAST)) {
                        if (!ModeUtils.isHoodRoastWithSteamSpeed(
                                productKey,
                                leftRunMode.state.value
                            )
                        ) {
                            if (listener == null) {
                                if (pm == null) {
                                    ToastHelper.toast("烤模式运行中，需散热，烟机不小于5档")
                                } else {
                                    pm.onComplete(false, "烤模式运行中，需散热，烟机不小于5档")
                                }
                            } else {
                                listener.onActionFail(
                                    5,
                                    "烤模式运行中，需散热，烟机不小于5档"
                                )
                            }
                            return
                        }
                    }
                }
            }
        }
        // Reached by speed 0 when no oven or stove rule applies, by band speeds that pass their
        // checks, by speeds 5 and above, and by any value outside the checked bands, including
        // negatives.
        val setPropertyRequest: MutableMap<String, Any> = HashMap()
        setPropertyRequest["HoodSpeed"] = hoodSpeed
        // SysPower ON is added only for speeds other than STOP, so an off request sends HoodSpeed
        // alone.
        if (DeviceVersionControlUtil.isNeedSystemPowerOn(productKey) &&
            hoodSpeed != HoodSpeedEnum.STOP.value
        )
            setPropertyRequest["SysPower"] =
                SwitchEnum.ON.value
        mDevice.setProperties(
            setPropertyRequest,
            object : IPanelCallback {
                override fun onComplete(
                    success: Boolean,
                    model: Any?
                ) {
                    // pm receives the raw result, while listener gets success, or code 5 with a
                    // network message on failure.
                    pm?.onComplete(success, model)
                    if (success) {
                        listener?.onActionSuccess()
                    } else {
                        listener?.onActionFail(
                            5,
                            "状态上报失败，请检查网络"
                        )
                    }
                }
            })
    }

}
