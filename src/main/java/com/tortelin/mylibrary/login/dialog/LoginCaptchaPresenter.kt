/*
 * Passes the captcha dialog's requests to the model and sends the results back to the view. It
 * holds the current captcha entry. The dialog seeds this entry at startup, and getCaptcha replaces
 * it on each refresh. The dialog reads its uuid when it builds a check request.
 */
package com.tortelin.mylibrary.login.dialog

import com.tortelin.mylibrary.entry.CheckLoginCaptchaBody
import com.tortelin.mylibrary.entry.LoginCaptchaEntry
import com.tortelin.mylibrary.entry.VerficationResultEntry
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter

class LoginCaptchaPresenter : ViewPresenter<LoginCaptchaContract.View, LoginCaptchaContract.Model>, LoginCaptchaContract.Presenter {

    /**
     * Leaves the model unset; only the constructor that takes a view creates a LoginCaptchaModel.
     */
    constructor() : super()
    constructor(view: LoginCaptchaContract.View) : super(view) {
        model = LoginCaptchaModel()
    }

    var loginCaptchaData: LoginCaptchaEntry? = null

    override fun checkCaptcha(body: CheckLoginCaptchaBody) {
        model.checkCaptcha(body)
                .subscribe(object : BizCommonObserver<VerficationResultEntry>(view, this, true) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Runs after the base error handling, so the listener also hears of
                        // failures, with an empty message when the error has none.
                        this@LoginCaptchaPresenter.view.showCheckCaptchaFailed(e.message ?: "")
                    }

                    override fun onResponse(t: VerficationResultEntry?) {
                        this@LoginCaptchaPresenter.view.showCheckCaptchaResult(t)
                    }
                })
    }

    override fun getCaptcha() {
        model.getCaptcha()
            .subscribe(object : BizCommonObserver<LoginCaptchaEntry>(view, this, true) {
                override fun onResponse(t: LoginCaptchaEntry?) {
                    // Stores an empty entry on a null response so later uuid reads fall back to an
                    // empty string, while the view still receives the raw value.
                    loginCaptchaData = t ?: LoginCaptchaEntry()
                    this@LoginCaptchaPresenter.view.showCaptchaImg(t)
                }
            })
    }

}
