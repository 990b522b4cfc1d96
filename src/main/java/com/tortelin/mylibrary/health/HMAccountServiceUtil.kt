/*
 * Wraps two Huawei account kit calls as static helpers that share no state. accountLogin builds
 * params that request an authorization code and hands the sign-in intent to a caller-supplied
 * launcher, so the sign-in result arrives in that launcher's callback rather than here. cancelAuth
 * revokes authorization asynchronously and reports the outcome through a (success, message)
 * callback.
 */
package com.tortelin.mylibrary.health

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.tortelin.mylibrary.logger.Logger
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper

/**
 * 华为账号服务
 */
class HMAccountServiceUtil {
    companion object {
        fun accountLogin(
            context: Activity,
            mActivityResultLauncher: ActivityResultLauncher<Intent>
        ) {
            // setAuthorizationCode adds the authorization code to what the sign-in requests, so
            // the returned account can expose it.
            val authParams =
                AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                    .setAuthorizationCode().createParams()
            //拉起华为账号登录界面
            mActivityResultLauncher.launch(
                AccountAuthManager.getService(context, authParams).signInIntent
            )
        }

        /**
         * 取消授权
         */
        fun cancelAuth(context: Activity, callback: (Boolean, String) -> Unit) {
            val authParams =
                AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams()
            val authManager = AccountAuthManager.getService(context, authParams)
            val authTask = authManager.cancelAuthorization()
            authTask.addOnSuccessListener {
                //成功回调
                Logger.t("accountLogin").i("signOut success")
                callback(true, "已取消授权")
            }.addOnFailureListener {
                //失败回调
                val errorMsg = if (it is ApiException) {
                    Logger.t("accountLogin").i("signOut failed status:${it.statusCode}")
                    "取消授权失败: ${it.statusCode}"
                } else {
                    "取消授权失败: ${it?.message}"
                }
                // Only ApiException failures are logged and carry a status code in the message;
                // other exceptions use their message, so a null message shows as the text null.
                callback(false, errorMsg)
            }
        }
    }
}
