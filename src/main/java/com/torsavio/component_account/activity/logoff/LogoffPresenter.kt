package com.torsavio.component_account.activity.logoff

import com.tortelin.mylibrary.event.LoginOutEvent
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_account.data.LogoffByCodeBody
import org.greenrobot.eventbus.EventBus

/**
 * Deletes the account with the SMS code whose request [saveUuid] stored; a deleted account is logged out here too.
 */
class LogoffPresenter(view: LogoffContract.View) : ViewPresenter<LogoffContract.View, LogoffContract.Model>(view),
    LogoffContract.Presenter {

    private var codeUuid = ""

    init {
        model = LogoffModel()
    }

    override fun saveUuid(uuid: String) {
        codeUuid = uuid
    }

    override fun logoffByCode(code: String) {
        if (codeUuid.isEmpty()) {
            ToastHelper.toast("请先获取验证码")
            return
        }
        val body = LogoffByCodeBody()
        body.code = code
        body.uuid = codeUuid
        view.showLoading()
        model.logoffByCode(body).subscribe(object : SimpleObsever<Any>() {
            override fun onResponse(result: Any?) {
                UserLocalDataUtil.logout(App.getContext())
                EventBus.getDefault().post(LoginOutEvent())
                view.logoffResult(true)
            }

            override fun onFinish() {
                super.onFinish()
                view.hideLoading()
            }
        })
    }

    override fun unsubscribe() {
        mSubscriptions.dispose()
    }
}
