/*
 * Keeps one lazily created helper that logs token invalidation and checks the user's IoT
 * credential state. checkUserCredential logs the login status and credential details. It then
 * calls logoutAndRelogin when the token is empty, either token has expired, or no credential
 * manager is available. logoutAndRelogin logs out and calls DevLoginBusiness.initAuth2 whether the
 * logout succeeds or fails.
 */
package com.aliyun.iot.ilop.account

import android.app.Application
import android.text.TextUtils
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManage
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl
import com.aliyun.iot.aep.sdk.login.ILogoutCallback
import com.aliyun.iot.aep.sdk.login.LoginBusiness
import com.aliyun.iot.ilop.page.devadd.service.DevLoginBusiness
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.renlano.huofen.util.TimeUtils
import kotlin.jvm.JvmStatic

class AccountManageHelper {

    companion object {

        @JvmStatic
        fun get(): AccountManageHelper {
            // The private getter below creates the instance on first access, so this non-null
            // assertion holds.
            return instance!!
        }

        private var instance: AccountManageHelper? = null

        private get() {
            if (field == null) {
                instance = AccountManageHelper()
            }
            return field
        }
    }

    fun init(app: Application) {
        val instance = IoTCredentialManageImpl.getInstance(app)
        // An invalidated IoT token is only logged here and starts no relogin.
        instance.setIotTokenInvalidListener {
            Logger.t("IoTCredentialData").d("onIoTTokenInvalid token 失效")
        }

    }


    /**
     * Both callbacks run initAuth2, so re-authentication follows whatever the logout outcome.
     */
    private fun logoutAndRelogin() {
        LoginBusiness.logout(object : ILogoutCallback {
            override fun onLogoutFailed(i: Int, s: String?) {
                Logger.t("IoTCredentialData").d("logout失败")
                DevLoginBusiness.initAuth2()
            }

            override fun onLogoutSuccess() {
                Logger.t("IoTCredentialData").d("logout成功")
                DevLoginBusiness.initAuth2()
            }
        })
    }

    fun checkUserCredential() {
        val isLogin = LoginBusiness.isLogin()
        if (isLogin) {
            Logger.t("IoTCredentialData").d("飞燕当前已登录")
        } else {
            Logger.t("IoTCredentialData").d("飞燕当前未登录")
        }

        val ioTCredentialManage: IoTCredentialManage? =
            IoTCredentialManageImpl.getInstance(App.application)
        if (ioTCredentialManage != null) {
            // Synchronous read of the cached credential; it may be null, which the check below
            // handles.
            val credentialData = ioTCredentialManage.ioTCredential
            if (credentialData == null) {
                Logger.t("IoTCredentialData").d("飞燕同步获取用户凭证失败")
            } else {
                Logger.t("IoTCredentialData").d("iotToken isEmpty=" + TextUtils.isEmpty(credentialData.iotToken))
                Logger.t("IoTCredentialData").d("refreshToken isEmpty=" + TextUtils.isEmpty(credentialData.refreshToken))
                Logger.t("IoTCredentialData")
                    .d("iotToken创建时间=" + TimeUtils.formatDate(credentialData.iotTokenCreateTime))
                Logger.t("IoTCredentialData").d("refreshToken isEmpty=" + TextUtils.isEmpty(credentialData.refreshToken))
                Logger.t("IoTCredentialData")
                    .d("refreshToken创建时间=" + TimeUtils.formatDate(credentialData.refreshTokenCreateTime))
            }
            // Relogin runs when iotToken is null or empty (a null credential also counts) or when
            // either token is marked expired. Example: a valid iotToken with an expired refresh
            // token still triggers relogin.
            if (TextUtils.isEmpty(credentialData?.iotToken) || (credentialData != null && credentialData.isIotTokenExpire) || (credentialData != null && credentialData.isRefreshTokenExpire)
            ) {
                logoutAndRelogin()
            }
        } else {
            Logger.t("IoTCredentialData").d("飞燕同步获取用户凭证失败IoTCredentialManage")
            // A missing credential manager is treated the same as an invalid credential.
            logoutAndRelogin()
        }
    }
}
