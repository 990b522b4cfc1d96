/*
 * Wraps one dishwasher device so callers can read its online flag and power state and send power
 * commands. The power, online-status and error-code holders are taken from the device once, when
 * the object is built, and each later call reads their current state. A power request must pass
 * two gates before the SysPower value is sent: the device must be online, and the error-code check
 * for its product must allow it. A refusal or failure ends in a toast.
 */
package com.aliyun.iot.ilop.device.deviceservice

import android.content.Context

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.toast.ToastHelper

class DishWasherDeviceImpl(val productKey: String, val device: CommonMarsDevice) : IDeviceService {

    /*** 电源模块*/
    private val sysPowerImpl: SysPowerImpl = device.getParamImpl("SysPower") as SysPowerImpl
    /*** 在线状态 */
    private val statusImpl: StatusPropertyImpl = device.deviceStatusProperty
    private val errorCodeImpl: ErrorCodeImpl = device.getParamImpl("ErrorCode") as ErrorCodeImpl

    /*** 是否联网*/
    override fun getOnlineStatus(): Boolean {
        return statusImpl.state.enable
    }

    /*** 设备的开关状态*/
    override fun getPowerState(): SwitchEnum {
        return sysPowerImpl.state
    }

    /**
     * The gates read the holders of the device given at construction, while the command is sent
     * through mDevice; context is not used here.
     */
    override fun powerEnable(mDevice: CommonMarsDevice, se: SwitchEnum, context: Context) {
        try {
            if (!getOnlineStatus()) {
                ToastHelper.toast(App.getString(R.string.hint_dev_offline))
                return
            }
            //错误码可以开机
            if (!ErrorCodeServiceImpl(
                    productKey, BindDeviceHelper.get().
                        getDeviceInfoByIotId(device.iotId)
                        ?.deviceInfo?.productModel ?: ""
                ).isPowerEnable(code = errorCodeImpl.state)
            ) {
                // The product model comes from the bound-device record for this iotId and falls
                // back when no record is found; a blocking error code stops the command here.
                ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                return
            }
            val map: MutableMap<String, Any> = HashMap()
            map["SysPower"] = sysPowerImpl.getValue(se)
            // The callback reacts only to failure; a successful write shows nothing from this
            // method.
            mDevice.setProperties(map) { isSuccess: Boolean, o: Any? ->
                if (!isSuccess) {
                    ToastHelper.toast(R.string.err_operate_failed_time_out)
                }
            }
        } catch (e: ParamUnInitException) {
            // An uninitialised parameter abandons the command; the user is told it failed and the stack trace is logged.
            e.printStackTrace()
            ToastHelper.toast(R.string.err_operate_failed_time_out)
        }
    }
}
