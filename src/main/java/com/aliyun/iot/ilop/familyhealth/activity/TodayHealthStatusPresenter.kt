/*
 * Loads the current user's latest health data and passes it to the view. The model is set at
 * construction. initData shows loading, subscribes to the model, and on response hides loading and
 * renders the result, which may be null.
 */
package com.aliyun.iot.ilop.familyhealth.activity

import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.familyhealth.model.UserHealthDataLatest
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UserLocalDataUtil

class TodayHealthStatusPresenter : ViewPresenter<TodayHealthStatusContract.View, TodayHealthStatusContract.Model>(),
    TodayHealthStatusContract.Presenter {

    init { setModel(TodayHealthStatusModel()) }

    override fun initData() {
        // A missing user id becomes an empty string and is still sent.
        val userId = UserLocalDataUtil.getUserId() ?: ""
        view.showLoading()
        model.getSportInfo(userId).subscribe(object : DevCookBookBizCommonObserver<UserHealthDataLatest>(view, this, false) {
            override fun onResponse(t: UserHealthDataLatest?) {
                view.hideLoading()
                view.renderTodayHealthStatus(t)
            }

            // Only the base observer's error handling runs; hideLoading is called only from
            // onResponse.
            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }
}
