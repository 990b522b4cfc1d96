/*
 * Chains two logins and two logouts behind the /device/syncLogin ARouter route.
 * synchronizationLogin starts the Mimemex login. Whichever way that ends, feiyanLoginSync prepares
 * the MQTT mobile channel, checks the access token through DevLoginBusiness and passes that
 * outcome to the caller. A successful check also triggers a device-list refresh. Logout runs the
 * two steps in the reverse order of login.
 */
package com.aliyun.iot.ilop.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.aep.sdk.login.ILoginCallback
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.hxrmqtt.HxrMqttMobileChannel
import com.aliyun.iot.ilop.page.devadd.service.DevLoginBusiness
import com.aliyun.iot.ilop.mimemex.MimemexLoginCallBack
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.service.device.IDeviceLoginProvider
import com.tortelin.mylibrary.service.device.ILoginCallBack

@Route(name = "同步设备登录", path = "/device/syncLogin")
class DeviceLoginProviderImpl : IDeviceLoginProvider {

    override fun init(context: Context?) {}

    /**
     * Runs inside Mimemex's callback. It initialises the channel with the application context on
     * every call, before the token check, so the channel is set up whatever the check's outcome.
     */
    private fun feiyanLoginSync(accessToken: String, callBack: ILoginCallBack) {
        HxrMqttMobileChannel.get().initChannel(App.getContext())
        DevLoginBusiness.checkIfDevLogin(accessToken, object : ILoginCallback {
            override fun onLoginFailed(errorCode: Int, errorMsg: String) {
                callBack.onLoginFailed(errorCode, errorMsg)
            }

            override fun onLoginSuccess() {
                // The caller hears of success before the device refresh starts. A failed check
                // refreshes nothing.
                callBack.onLoginSuccess()
                BindDeviceHelper.get().refreshDevices()
            }

        })
    }

    /**
     * The Mimemex login result is ignored. Error and success both go on to feiyanLoginSync, so the
     * caller's callback reports only that second login.
     */
    override fun synchronizationLogin(token: String, callBack: ILoginCallBack) {
        MimemexManager.asyncLogin(object : MimemexLoginCallBack{
            override fun onError() {
                feiyanLoginSync(token, callBack)
            }

            override fun onSuccess() {
                feiyanLoginSync(token, callBack)
            }

        })

    }


    /**
     * Logs out of DevLoginBusiness first, then Mimemex. Nothing reports completion or errors.
     */
    override fun synchronizationLoginOut() {
        DevLoginBusiness.devLoginOut()
        MimemexManager.logout()
    }
}
