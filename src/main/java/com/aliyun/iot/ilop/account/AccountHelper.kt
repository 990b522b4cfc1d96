/*
 * Fetches the current IoT credential from the credential manager, then starts an asynchronous
 * refresh that reports back through the caller's listener.
 */
package com.aliyun.iot.ilop.account

import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialListener
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManage
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl
import com.tortelin.mylibrary.main.App

class AccountHelper {
    companion object {
        //IoT授权第三方账号授权给阿里账号
        fun aliAccountConfirm(listener: IoTCredentialListener) {
            // If getInstance returns null, both calls are skipped and the listener is never
            // invoked.
            val credentialManage: IoTCredentialManage? = IoTCredentialManageImpl.getInstance(App.application)
            credentialManage?.getIoTCredential()
            credentialManage?.asyncRefreshIoTCredential(listener)
        }
    }
}
