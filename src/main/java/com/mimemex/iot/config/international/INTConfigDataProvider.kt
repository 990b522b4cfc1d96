/*
 * Fetches user info for a token and hands the user id to the callback, or an empty string when the
 * request fails or the response code is not 100.
 */
package com.mimemex.iot.config.international

import com.mimemex.iot.http.ViotApi
import com.mimemex.iot.retrofit.schedules.SchedulerProvider
import com.mimemex.iot.utils.VLog

class INTConfigDataProvider : IConfigDataProvider {
    companion object {
        const val TAG = "INTConfigDataProvider"
    }

    override fun getUserId(token: String, callback: (String) -> Unit) {
        ViotApi.getService().getUserInfo(token).compose(SchedulerProvider.applySchedulers()).subscribe({ oauthUserInfoMimemexHttpResponse ->
            var userId = ""
            // 100 is the success code of the user info response
            if (oauthUserInfoMimemexHttpResponse?.code == 100) {
                // Without an authentication block the id stays empty.
                oauthUserInfoMimemexHttpResponse.result?.authentication?.let {
                    userId = it.userId.toString()
                }
            }
            callback(userId)
        }, { throwable ->
            VLog.e(TAG, "getUserId fail :${throwable.message}")
            // Errors yield the same empty result as a rejected code.
            callback("")
        })
    }
}
