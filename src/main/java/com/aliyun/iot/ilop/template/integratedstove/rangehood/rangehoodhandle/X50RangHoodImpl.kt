/*
 * Sets the hood speed on a device passed in by the caller. It first reads the left oven's mode and
 * state, the right oven's state, the online status and the error code from that device, then
 * applies the offline, fault and per-speed oven rules. Rejections appear only as toasts or a
 * dialog, and only HoodSpeed is written.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle

import android.content.Context
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvStateImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper

class X50RangHoodImpl : IDefaultRangeHood {
    override fun setHoodSpeed(mDevice: CommonMarsDevice, speed: Int, context: Context, iPanelCallback: IPanelCallback) {
        val productKey = mDevice.productKey ?: ""
        var productModel = ""
        // These casts assume the device supplies each named parameter with the matching type; a
        // null or a different type makes the cast throw.
        val leftsMode: LStOvModeImpl = mDevice.getParamImpl("LStOvMode") as LStOvModeImpl
        val leftsState: LStOvStateImpl = mDevice.getParamImpl("LStOvState") as LStOvStateImpl
        val rightState: RStOvStateImpl = mDevice.getParamImpl("RStOvState") as RStOvStateImpl
        val statusProperty: StatusPropertyImpl = mDevice.deviceStatusProperty
        val errorCodeImpl: ErrorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
        productModel = deviceInfo?.deviceInfo?.productModel ?: ""
        //故障码
        val errorCodeService = ErrorCodeServiceImpl(productKey, productModel)
        // The rejection paths here and below return without calling iPanelCallback, so the caller
        // hears only about writes that were attempted.
        if (statusProperty.state == StatusEnum.OFFLINE) {
            ToastHelper.toast(App.getString(R.string.hint_dev_offline))
            return
        }
        if (!errorCodeService.isHoodSpeedEnable(errorCodeImpl.state)) {
            // A single-button dialog that only dismisses itself; the speed is not sent.
            HxrDialog.builder(context)
                    .setTitle(App.getString(R.string.hint_error_warning))
                    .setLeftTxet("知道了")
                    .setLeftClick { dialog, _ -> dialog.dismiss() }
                    .show()
            return
        }
        //滑动档位的时候，获取当前设备的烹饪模式，当前档位
        when (speed) {
        //点击停止
            0 -> {
                // Stopping is refused while the right oven is running or preheating.
                if (rightState.state == StOvStateEnum.RUNNING) {
                    ToastHelper.toast("蒸模式运行中，烟机最低一档")
                    return
                }
                if (rightState.state == StOvStateEnum.PREHEATING) {
                    ToastHelper.toast("蒸模式运行中，烟机最低一档")
                    return
                }
                // With the left oven active and its mode defined, stopping is always refused; the
                // five listed roast modes give the second-speed message and every other mode gives
                // the first-speed message.
                if ((leftsState.state == StOvStateEnum.RUNNING || leftsState.state == StOvStateEnum.PREHEATING) && leftsMode.state != LStOvModeEnum.MODE_NOT_DEFINED) {
                    if (leftsMode.state == LStOvModeEnum.MODE_AIR_FRY ||
                            leftsMode.state == LStOvModeEnum.MODE_HOTWIND_BBQ ||
                            leftsMode.state == LStOvModeEnum.MODE_STEREO_WIND_ROAST ||
                            leftsMode.state == LStOvModeEnum.MODE_UP_AND_DOWN_ROAST ||
                            leftsMode.state == LStOvModeEnum.MODE_VAPOR_BAKING) {
                        ToastHelper.toast("烤模式运行中，烟机最低二档")
                    } else {
                        ToastHelper.toast("蒸模式运行中，烟机最低一档")
                    }
                    return
                }
            }
            1 -> {
                // Speed 1 is refused only when the left oven is active in one of the same five
                // roast modes; other modes allow it.
                if ((leftsState.state == StOvStateEnum.RUNNING || leftsState.state == StOvStateEnum.PREHEATING) &&
                        (leftsMode.state == LStOvModeEnum.MODE_AIR_FRY ||
                        leftsMode.state == LStOvModeEnum.MODE_HOTWIND_BBQ ||
                        leftsMode.state == LStOvModeEnum.MODE_STEREO_WIND_ROAST ||
                        leftsMode.state == LStOvModeEnum.MODE_UP_AND_DOWN_ROAST ||
                        leftsMode.state == LStOvModeEnum.MODE_VAPOR_BAKING)) {
                    ToastHelper.toast("烤模式运行中，烟机最低二档")
                    return
                }
            }
            else -> {

            }
        }
        // Speeds 2 and above skip every oven check, and no SysPower is written alongside the
        // speed.
        val paramsMap = hashMapOf<String, Any>()
        paramsMap["HoodSpeed"] = speed
        // On failure the device's reply is replaced by the network error text, while on success it
        // is passed through unchanged.
        mDevice.setProperties(paramsMap) { isSuccess, dataContext ->
            if (isSuccess) {
                iPanelCallback.onComplete(isSuccess, dataContext)
            } else {
                iPanelCallback.onComplete(isSuccess, "操作失败，请检查网络")
            }
        }
    }
}
