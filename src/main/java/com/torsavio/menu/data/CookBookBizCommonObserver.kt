package com.torsavio.menu.data

import com.google.gson.JsonParseException
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.dialog.LogOffByOtherDialogHelper
import com.tortelin.mylibrary.event.LoginOutEvent
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ErrorTypeConst
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Observer of the cookbook host's replies bound to a page: the request is disposed with the
 * presenter, the loading state ends with it, and success (status 200, or code "00000"/"200")
 * hands the data to onResponse. With isRefresh a failure shows the page's fail view (a first load
 * or a refresh has nothing else to show); otherwise it is a toast.
 */
abstract class CookBookBizCommonObserver<T>(
    private val view: BaseView?,
    private val presenter: ViewPresenter<*, *>?,
    private val isRefresh: Boolean = false
) : Observer<CookBookResultBean<T>> {

    override fun onSubscribe(d: Disposable) {
        presenter?.mSubscriptions?.add(d)
    }

    override fun onNext(result: CookBookResultBean<T>) {
        if (200 == result.status || "00000" == result.code || "200" == result.code) {
            onResponse(result.data)
        } else {
            onError(ApiException(result.status, result.msg))
        }
    }

    override fun onError(e: Throwable) {
        view?.hideLoading()
        if (e is ApiException) {
            when (e.returnCode) {
                401 -> {
                    UserLocalDataUtil.logout(App.getContext())
                    EventBus.getDefault().post(LoginOutEvent())
                    RouterUtil.excuter("huofen://account/login")
                }
                901 -> {
                    UserLocalDataUtil.logout(App.getContext())
                    LogOffByOtherDialogHelper.getInstance().showDialog(e.msg)
                }
                else -> showError(e.returnCode, e.msg)
            }
        } else {
            var code = -1
            var msg = "请求失败，请稍后再试"
            if (e is UnknownHostException || e is SocketException || e is SocketTimeoutException) {
                code = ErrorTypeConst.NET_ERROR.code
                msg = ErrorTypeConst.NET_ERROR.defaltMsg
            } else if (e is JsonParseException) {
                code = ErrorTypeConst.DATA_ERROR.code
                msg = ErrorTypeConst.DATA_ERROR.defaltMsg
            }
            showError(code, msg)
        }
        onFinish()
    }

    private fun showError(code: Int, msg: String?) {
        if (isRefresh && view != null) {
            view.showFailView(code, msg)
        } else {
            ToastHelper.toast(msg)
        }
    }

    override fun onComplete() {
        view?.hideLoading()
        onFinish()
    }

    /**
     * Called once the request ends, after success or failure.
     */
    open fun onFinish() {
    }

    abstract fun onResponse(data: T?)
}
