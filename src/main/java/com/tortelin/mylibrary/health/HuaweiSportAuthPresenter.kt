/*
 * Shows the HUAWEI Health authorisation state and cancels it, delegating both to one
 * HxrHealthManager that the presenter owns. On creation the status query decides which of two
 * texts the view shows. A sign-in success only changes the text and makes no call here. Unbinding
 * picks either an Activity-based call or a context-free call, and both answers go through
 * report().
 */
package com.tortelin.mylibrary.health

import android.app.Activity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.page.ViewPresenter

/**
 * The HUAWEI Health authorisation page of the family-health plan: shows whether the health
 * data is authorised (cloud OAuth) and cancels the authorisation on request.
 */
class HuaweiSportAuthPresenter(view: HuaweiSportAuthContract.View) :
    ViewPresenter<HuaweiSportAuthContract.View, BaseModel>(view), HuaweiSportAuthContract.Presenter {

    private val healthManager = HxrHealthManager()

    override fun onViewCreated(savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(savedInstanceState)
        // A failed query is shown as not authorised, the same as a successful query whose
        // authorised flag is false.
        healthManager.refreshAuthStatus { success, authorized ->
            if (success && authorized) {
                view.showAuthInfo("已授权华为运动健康", "运动、睡眠、心率等数据将同步到饮食计划")
            } else {
                view.showAuthInfo("未授权华为运动健康", "授权后可同步运动健康数据")
            }
        }
    }

    override fun onAuthSuccess(accessToken: String, openId: String, unionId: String, nickname: String) {
        view.showAuthInfo("已授权华为运动健康", "运动、睡眠、心率等数据将同步到饮食计划")
    }

    override fun onAuthFailed(message: String) {
        view.showAuthInfo("授权失败", message)
    }

    /**
     * The cancel button: the cloud binding goes, then the page closes.
     */
    override fun onUnbindSuccess() {
        // When the context is not an Activity, unbindHuaweiHealth is used instead, because unbind
        // takes an Activity.
        val activity = context as? Activity
        if (activity == null) {
            healthManager.unbindHuaweiHealth { success, msg -> report(success, msg) }
        } else {
            healthManager.unbind(activity, HealthAuthProvider.CLOUD) { success, msg -> report(success, msg) }
        }
    }

    private fun report(success: Boolean, msg: String) {
        if (success) {
            view.showUnbindResult(true, msg)
        } else {
            onUnbindFailed(msg)
        }
    }

    override fun onUnbindFailed(message: String) {
        view.showUnbindResult(false, message)
    }
}
