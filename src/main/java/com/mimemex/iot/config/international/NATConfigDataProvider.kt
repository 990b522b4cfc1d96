/*
 * Resolves a user id from an access token through the base info query, reading the wrapped
 * response and passing an empty string on any failure.
 */
package com.mimemex.iot.config.international

import com.mimemex.iot.http.ViotApi
import com.mimemex.iot.retrofit.schedules.SchedulerProvider
import com.mimemex.iot.utils.VLog

class NATConfigDataProvider : IConfigDataProvider {
    companion object {
        const val TAG = "NATConfigDataProvider"
    }

    override fun getUserId(token: String, callback: (String) -> Unit) {
        ViotApi.getService().queryUserBaseInfoByAccessToken(token).compose(SchedulerProvider.applySchedulers()).subscribe({ userInfo ->
            var userId = ""
            // 100 is the success code of the wrapped user info response
            if (userInfo?.mobBaseRes?.code == 100) {
                // The id comes from the wrapped result; a null result leaves it empty.
                userInfo.mobBaseRes?.result?.let {
                    userId = it.userId.toString()
                }
            }
            callback(userId)
        }, { throwable ->
            VLog.e(TAG, "getUserId fail :${throwable.message}")
            // Errors are logged, then reported as empty.
            callback("")
        })
    }
}
