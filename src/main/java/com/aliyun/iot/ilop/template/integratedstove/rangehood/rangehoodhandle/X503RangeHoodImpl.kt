/*
 * Wraps the inherited range hood handler for this model so that a requested hood speed passes the
 * offline, fault and oven or stove checks before it reaches the device. dispatchSpeed runs these
 * checks in a fixed order, then writes HoodSpeed, and turns SysPower on for any non-stop speed.
 * Device state comes from fields held by the parent type, such as the run states, the run mode and
 * the burner status. Each outcome goes to the listener if one is given, else to the callback, else
 * to a toast.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle

import android.content.Context
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.uitl.HxrModeUtils
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.aliyun.iot.ilop.template.uitl.SteamOvenStateUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper

class X503RangeHoodImpl(productKey: String, mDevice: CommonMarsDevice) : RangeHoodImplTypeFourImpl(productKey, mDevice) {

    /**
     * Every rejection returns before any write and reports a numeric code: 1 when offline, 4 when
     * a fault blocks the hood, 5 for oven heat limits and 8 for the burner prompt; the listener
     * path uses the code and the other paths use only the text.
     */
    public override fun dispatchSpeed(hoodSpeed: Int, context: Context, callback: IPanelCallback?,listener: OnDeviceActionListener?) {

        if (mStatusProperty.state == StatusEnum.OFFLINE) {
            if (listener == null) {
                if (callback == null) ToastHelper.toast(App.getString(R.string.hint_dev_offline)) else callback.onComplete(false, App.getString(R.string.hint_dev_offline))
            } else {
                listener.onActionFail(1, "设备已离线")
            }
            return
        }
        if (!errorCodeService.isHoodSpeedEnable(errorCodeImpl.state)) {
            if (listener == null) {
                if (callback == null) ToastHelper.toast(App.getString(R.string.device_start_error_tips)) else callback.onComplete(false, App.getString(R.string.device_start_error_tips))
            } else {
                listener.onActionFail(4, "故障未解除，请勿操作")
            }
            return
        }
        //滑动档位的时候，获取当前设备的运行状态，烹饪模式，当前档位
        when (hoodSpeed) {
            //点击停止
            0 -> {
                // Stopping is refused while the right oven counts as running for hood purposes;
                // the left oven below also needs a defined mode before it blocks.
                if (SteamOvenStateUtil.isRunningForHood(rightRunState.state.value)) {
                    if (listener == null) {
                        if (callback == null) ToastHelper.toast("蒸烤箱工作中，需散热，烟机无法关闭") else callback.onComplete(false, "蒸烤箱工作中，需散热，烟机无法关闭")
                    } else {
                        listener.onActionFail(5, "蒸烤箱工作中，需散热，烟机无法关闭")
                    }
                    return
                }
                if (SteamOvenStateUtil.isRunningForHood(leftRunState.state.value) && leftRunMode.state != LStOvModeEnum.MODE_NOT_DEFINED) {
                    if (listener == null) {
                        if (callback == null) ToastHelper.toast("蒸烤箱工作中，需散热，烟机无法关闭") else callback.onComplete(false, "蒸烤箱工作中，需散热，烟机无法关闭")
                    } else {
                        listener.onActionFail(5, "蒸烤箱工作中，需散热，烟机无法关闭")
                    }
                    return
                }
                //灶具工作中时，提示用户是否确定关闭烟机
                val showHintForHood = CacheUtils.APP.get("iotId-" + mDevice.iotId, Boolean::class.java) ?: true
                // With a burner active and the prompt enabled, this branch never reaches the
                // common write at the end; only the dialog's left button sends the stop, and a
                // listener caller gets code 8 with no dialog.
                if ((lStoveStatusImpl.state.businessValue || rStoveStatusImpl.state.businessValue) && showHintForHood) {
                    if (listener == null) {
                        HxrDialog.builder(context)
                                .setTitle("当前灶具工作中\n建议开启烟机,便于散热")
                                .setLeftTxet("关闭烟机")
                                .setCheck(false)
                                .setCheckHintContent("下次不再显示")
                                .setCheckHintClick { isCheck ->
                                    if (isCheck) {
                                        //并且进行保存缓存 下次不再提示
                                        CacheUtils.APP.put("iotId-" + mDevice.iotId, false)
                                    }
                                }
                                .setLeftColorRes(context.resources.getColor(R.color.hxr_font_color_6))
                                .setLeftClick { dialog, which ->
                                    dialog.dismiss()
                                    // The dialog write sends HoodSpeed alone, and on failure it
                                    // replaces the device's reply with the network error text; the
                                    // listener is null on this path, so only the callback hears
                                    // the result.
                                    val paramsMap = hashMapOf<String, Any>()
                                    paramsMap["HoodSpeed"] = hoodSpeed
                                    mDevice.setProperties(paramsMap, object : IPanelCallback {
                                        override fun onComplete(isSuccess: Boolean, dataContext: Any?) {
                                            val msg = if (isSuccess) (dataContext?.toString() ?: "") else "操作失败，请检查网络"
                                            callback?.onComplete(isSuccess, msg)
                                        }
                                    })
                                }
                                .setRightText("好的")
                                .setRightColorRes(context.resources.getColor(R.color.hxr_font_color_primary))
                                .setRightClick { dialog, which ->
                                    dialog.dismiss()
                                }
                                .show()
                    } else {
                        listener.onActionFail(8, "当前灶具工作中,建议开启烟机,便于散热")
                    }
                    return
                }
            }
            // Speed 1 is checked against the left oven's current mode, which is resolved through
            // the product key and product model; a missing model becomes "".
            1 -> {
                val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
                val productModel = deviceInfo?.deviceInfo?.productModel ?: ""
                val leftModeId = leftRunMode.state.value
                val modeType = ModeUtils.getModeTypeById(productKey, leftModeId, productModel)
                val modeInfo = HxrModeUtils.findModeInfoById(leftRunMode.state.value, productKey)
                // A mode with no record is treated as having a minimum speed of 0.
                val minHoodSpeed = modeInfo?.minHoodSpeed ?: 0
                // Since && binds tighter than ||, this reads as running && ((roast-type mode && no
                // steam-speed exemption && min == 0) || min > 1); for example, a running mode with
                // minimum 2 is always blocked, while minimum 1 is never blocked here.
                if (SteamOvenStateUtil.isRunningForHood(leftRunState.state.value)
                        && ((modeType == CookParamStateEnum.ROAST || modeType == CookParamStateEnum.STEAMANDROAST)
                                && !ModeUtils.isHoodRoastWithSteamSpeed(productKey, leftRunMode.state.value)
                                && minHoodSpeed == 0 || minHoodSpeed > 1)
                ) {
                    if (listener == null) {
                        if (callback == null) ToastHelper.toast("烤模式运行中，需散热，烟机不小于中速") else callback.onComplete(false, "烤模式运行中，需散热，烟机不小于中速")
                    } else {
                        listener.onActionFail(5, "烤模式运行中，需散热，烟机不小于中速")
                    }
                    return
                }
            }
            else -> {

            }
        }
        val paramsMap = hashMapOf<String, Any>()
        paramsMap["HoodSpeed"] = hoodSpeed
        // SysPower is set only when the speed differs from the STOP value, so that a start also
        // powers the system on.
        if (hoodSpeed != HoodSpeedEnum.STOP.value) paramsMap["SysPower"] = SwitchEnum.ON.value
        mDevice.setProperties(paramsMap, object : IPanelCallback {
            override fun onComplete(isSuccess: Boolean, dataContext: Any?) {
                // The callback gets the raw reply, and the listener is told separately, with code
                // 5 on failure, so a caller that passes both is notified twice.
                callback?.onComplete(isSuccess, dataContext)
                if (isSuccess) {
                    listener?.onActionSuccess()
                } else {
                    listener?.onActionFail(5, "操作失败，请检查网络")
                }
            }
        })
    }

    override fun getAutoSpeedText(): String = "自动"
}
