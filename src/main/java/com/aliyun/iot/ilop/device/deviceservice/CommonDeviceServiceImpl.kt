/*
 * Handles a power switch request by sending SysPower at once, asking the user to confirm first, or
 * refusing. It first reads both steam oven states, the hood light, the hood speed and both stove
 * statuses from the device's parameter objects. It then picks one of three branches, and only the
 * direct and the confirmed branch call setProperties. Both sends share the same callback: on
 * success it logs a DEV_CNTL_POWER_CLICK event with the product type and switch value, and on
 * failure it shows a timeout toast.
 */
package com.aliyun.iot.ilop.device.deviceservice

import android.content.Context

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodLightImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodSpeedImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStoveStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveStatusImpl
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper

class CommonDeviceServiceImpl : IDeviceService {
    /**
     * Online status and power state are fixed answers here, and nothing is read from the device.
     */
    override fun getOnlineStatus() = false
    override fun getPowerState() = SwitchEnum.ON
    override fun powerEnable(mDevice: CommonMarsDevice, switch: SwitchEnum, context: Context) {
        try {
            // If any of these lookups raises ParamUnInitException, no dialog is shown and no
            // command is sent; the user is told it failed and the exception is printed.
            val mLStOvState: LStOvStateImpl = mDevice.getParamImpl("LStOvState") as LStOvStateImpl
            val mLeftSteamStatus = mLStOvState.state
            val mRStOvState: RStOvStateImpl =
                    mDevice.getParamImpl("RStOvState") as RStOvStateImpl
            val mRightSteamStatus = mRStOvState.state
            val mHoodLight: HoodLightImpl = mDevice.getParamImpl("HoodLight") as HoodLightImpl
            val mLightSwitch = mHoodLight.state
            val mHoodSpeed: HoodSpeedImpl = mDevice.getParamImpl("HoodSpeed") as HoodSpeedImpl
            val mHoodSpeedParam = mHoodSpeed.state
            val mSysPowerImpl: SysPowerImpl = mDevice.getParamImpl("SysPower") as SysPowerImpl
            val mRStoveStatusImpl: RStoveStatusImpl = mDevice.getParamImpl("RStoveStatus") as RStoveStatusImpl
            val mLStoveStatusImpl: LStoveStatusImpl = mDevice.getParamImpl("LStoveStatus") as LStoveStatusImpl
            // Branch order matters. The stove check runs first, so a power-off while either stove
            // reports running is refused even if everything else is idle.
            when {
                //灶具运行中，不能关闭电源
                (!switch.businessValue && (mRStoveStatusImpl.state.businessValue || mLStoveStatusImpl.state.businessValue)) -> {
                    // This is an information dialog only, and its dismiss button sends nothing.
                    HxrDialog.builder(context)
                            .setTitle("温馨提示")
                            .setContent("灶具运行中，无法关闭集成灶")
                            .setLeftTxet("知道了").setLeftClick { builder, which -> builder.dismiss() }
                            .show()

                }
                //开机，或关机时设备空闲，直接设置电源
                (switch.businessValue || ((mLeftSteamStatus == StOvStateEnum.AWAIT
                        || mLeftSteamStatus == StOvStateEnum.COMPLETE)
                        && (mRightSteamStatus == StOvStateEnum.AWAIT
                        || mRightSteamStatus == StOvStateEnum.COMPLETE)
                        && (mLightSwitch != SwitchEnum.ON)
                        && mHoodSpeedParam == HoodSpeedEnum.STOP)) -> {
                    // Power-on always reaches this branch. Power-off reaches it only when both
                    // steam ovens are AWAIT or COMPLETE, the light is anything but ON, and the
                    // hood speed is STOP. For example, left AWAIT, right COMPLETE, light off and
                    // hood STOP sends immediately, while the same state with any hood speed other
                    // than STOP falls to the confirmation dialog.
                    val params = HashMap<String, Any>()
                    params["SysPower"] = mSysPowerImpl.getValue(switch)
                    // The request token is not used. Success records the analytics event and
                    // failure shows the timeout toast.
                    mDevice.setProperties(params) { isSuccess, requestToken ->
                        if (isSuccess) {
                            val map_drain = java.util.HashMap<String, String>()
                            map_drain["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey)
                            // SwitchState is the same SysPower value that was sent, converted to
                            // Int and then to a String.
                            map_drain["SwitchState"] = mSysPowerImpl.getValue(switch).toInt().toString()
                            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_POWER_CLICK", map_drain);
                        } else {
                            ToastHelper.toast(R.string.err_operate_failed_time_out)
                        }
                    }
                }
                else -> {
                    //设备运行中，关机前弹窗确认
                    HxrDialog.builder(context)
                            .setTitle("设备正在运行中,\n是否关闭烟机灶具外其他功能")
                            .setLeftTxet("取消").setLeftClick { builder, which -> builder.dismiss() }
                            .setRightText("确定")
                            .setRightClick { builder, which ->
                                builder.dismiss()
                                // Runs only after the user taps the confirm button, since
                                // cancelling just dismisses the dialog. The command and callback
                                // are identical to the direct branch.
                                val params = HashMap<String, Any>()
                                params["SysPower"] = mSysPowerImpl.getValue(switch)
                                mDevice.setProperties(params) { isSuccess, requestToken ->
                                    if (isSuccess) {
                                        val map_drain = java.util.HashMap<String, String>()
                                        map_drain["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey)
                                        map_drain["SwitchState"] = mSysPowerImpl.getValue(switch).toInt().toString()
                                        MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_POWER_CLICK", map_drain);
                                    } else {
                                        ToastHelper.toast(R.string.err_operate_failed_time_out)
                                    }
                                }

                            }
                            .show()
                }
            }
        } catch (ex: ParamUnInitException) {
            ex.printStackTrace()
            ToastHelper.toast(R.string.err_operate_failed_time_out)

        }
    }
}
