/*
 * Sends power commands to an integrated stove and asks the user to confirm before switching it off
 * while any part is still active. powerEnable looks up six parameter holders on the given device
 * on every call. It turns off through a dialog when either burner is neither waiting nor complete,
 * the hood light is on, the hood fan is not stopped or the balcony heat switch is on. In every
 * other case it writes SysPower at once. Both paths log the same power-click analytics event on
 * success and show a timeout toast on failure.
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
import com.aliyun.iot.ilop.device.properties.integratedstove.BalconyHeatSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodLightImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodSpeedImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvStateImpl
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper

class X5BCZ02DeviceServiceImpl : IDeviceService {
    /**
     * context is used only to build the confirmation dialog.
     */
    override fun powerEnable(mDevice: CommonMarsDevice, se: SwitchEnum, context: Context) {
        try {

            val lStService = mDevice.getParamImpl("LStOvState") as LStOvStateImpl
            val rStService = mDevice.getParamImpl("RStOvState") as RStOvStateImpl
            val hService = mDevice.getParamImpl("HoodLight") as HoodLightImpl
            val hsService = mDevice.getParamImpl("HoodSpeed") as HoodSpeedImpl
            val spImpl = mDevice.getParamImpl("SysPower") as SysPowerImpl
            val bcon = mDevice.getParamImpl("BalconyHeatSwitch") as BalconyHeatSwitchImpl

            //关集成灶时，若有灶具不在待机或完成状态，或其它功能仍在运行，需弹窗二次确认；否则直接关闭
            if (!se.businessValue && ((lStService.state != StOvStateEnum.AWAIT && lStService.state != StOvStateEnum.COMPLETE) || (rStService.state != StOvStateEnum.AWAIT && rStService.state != StOvStateEnum.COMPLETE)
                || (hService.state == SwitchEnum.ON) || (hsService.state != HoodSpeedEnum.STOP) || bcon.state.businessValue)
            ) {
                // show returns at once, and the command is sent only from the right-button
                // handler, so cancelling leaves the stove unchanged.
                HxrDialog.builder(context)
                        .setTitle("正在运行中，是否关闭集成灶")
                        .setContent("除灶具外,其它功能全部关闭")
                        .setLeftTxet("取消")
                        .setLeftClick { dialog, _ -> dialog.dismiss() }
                        .setRightText("确定")
                        .setRightClick { di, _ ->
                            di.dismiss()
                            // The SysPower value is computed when the user confirms, from the se
                            // captured by the closure.
                            val map = HashMap<String, Any>()
                            map["SysPower"] = spImpl.getValue(se)
                            mDevice.setProperties(map) { isSuccess, any ->
                                if (isSuccess) {
                                    var map = HashMap<String, String>()
                                    // DevType is derived from the device's product key, and
                                    // SwitchState is the SysPower value converted to an integer
                                    // string.
                                    map.put("DevType", DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey))
                                    map.put("SwitchState", spImpl.getValue(se).toInt().toString())
                                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_POWER_CLICK", map)
                                } else {
                                    ToastHelper.toast(R.string.err_operate_failed_time_out)
                                }
                            }
                        }
                        .show()
            } else {
                // Turning on, or turning off while everything is idle, skips confirmation; this
                // callback repeats the dialog path's success and failure handling.
                val map: MutableMap<String, Any> = HashMap()
                map["SysPower"] = spImpl.getValue(se)
                mDevice.setProperties(map) { isSuccess: Boolean, o: Any? ->
                    if (isSuccess) {
                        var map = HashMap<String, String>()
                        map.put("DevType", DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey))
                        map.put("SwitchState", spImpl.getValue(se).toInt().toString())
                        MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_POWER_CLICK", map)
                    } else {
                        ToastHelper.toast(R.string.err_operate_failed_time_out)
                    }
                }
            }
        } catch (e: ParamUnInitException) {
            // Only the synchronous lookups and sends are covered here. Code that runs later from
            // the dialog buttons or the setProperties callbacks is outside this try.
            e.printStackTrace()
            ToastHelper.toast(R.string.err_operate_failed_time_out)
        }
    }

    override fun getOnlineStatus(): Boolean {

        return false
    }

    override fun getPowerState(): SwitchEnum {
        return SwitchEnum.ON
    }

}
