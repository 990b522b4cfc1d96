/*
 * Drives the HUAWEI ID binding page. On creation it shows the bound state. After a sign-in it
 * sends a bind request and shows the bound state again once the server answers. On unbind it sends
 * an unbind request and reports the outcome to the view. Every request body is built by body(),
 * which reads the locally stored user each time it is called. Requests run through
 * RxSchedulers.wx_io_main and are answered in WxSimpleObsever callbacks.
 */
package com.tortelin.mylibrary.health

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.entry.ThirdLoginBody
import com.tortelin.mylibrary.entry.service.IThirdAccountService
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.page.WxSimpleObsever
import com.tortelin.mylibrary.util.UserLocalDataUtil

/**
 * The HUAWEI ID binding page: binds the account the sign-in returned, and unbinds it on request,
 * through the base host's IThirdAccountService.
 */
class HuaweiAuthPresenter(view: HuaweiAuthContract.View) :
    ViewPresenter<HuaweiAuthContract.View, BaseModel>(view), HuaweiAuthContract.Presenter {

    override fun onViewCreated(savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(savedInstanceState)
        view.showAuthInfo("已绑定华为帐号", "可使用华为帐号同步账户信息，解除绑定后不再同步")
    }

    /**
     * Fills the user id and phone from the stored user, falling back to empty strings when no user
     * is stored. The other four values default to empty, so the unbind request carries only the
     * user fields.
     */
    private fun body(code: String = "", idToken: String = "", openId: String = "", unionId: String = ""): ThirdLoginBody {
        val user = UserLocalDataUtil.getUserInfo()
        return ThirdLoginBody(user?.id ?: "", user?.realPhone ?: "", code, idToken, openId, unionId)
    }

    override fun onAuthSuccess(accessToken: String, openId: String, unionId: String, nickname: String) {
        ServiceManager.createBase(IThirdAccountService::class.java)
            .authHuaweiAccount(body(accessToken, openId, unionId, nickname))
            .compose(RxSchedulers.wx_io_main())
            .subscribe(object : WxSimpleObsever<Any>() {
                override fun onResponse(t: Any?) {
                    view.showAuthInfo("已绑定华为帐号", "可使用华为帐号同步账户信息，解除绑定后不再同步")
                }
            })
    }

    override fun onAuthFailed(message: String) {
        view.showAuthInfo("授权失败", message)
    }

    /**
     * The unbind button: the server drops the binding, then the page shows the result.
     */
    override fun onUnbindSuccess() {
        ServiceManager.createBase(IThirdAccountService::class.java)
            .unbindHuaweiAccount(body())
            .compose(RxSchedulers.wx_io_main())
            .subscribe(object : WxSimpleObsever<Any>() {
                override fun onResponse(t: Any?) {
                    view.showUnbindResult(true, "已解除绑定")
                }

                // Runs the base error handling first, then routes the failure to onUnbindFailed.
                // When the throwable has no message, the fixed unbind-failed text is used instead.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    onUnbindFailed(t.message ?: "解除绑定失败")
                }
            })
    }

    override fun onUnbindFailed(message: String) {
        view.showUnbindResult(false, message)
    }
}
