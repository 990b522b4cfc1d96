/*
 * Provides the two captcha network calls that the presenter subscribes to: fetching a new captcha
 * image and checking a typed code. Each call builds a fresh ILoginCaptchaService through
 * ServiceManager.createNew and applies the shared io_main transformer before returning the
 * Observable.
 */
package com.tortelin.mylibrary.login.dialog

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.entry.CheckLoginCaptchaBody
import com.tortelin.mylibrary.entry.LoginCaptchaEntry
import com.tortelin.mylibrary.entry.VerficationResultEntry
import com.tortelin.mylibrary.entry.service.ILoginCaptchaService
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import io.reactivex.Observable

class LoginCaptchaModel : LoginCaptchaContract.Model {

    /**
     * The body carries the mobile, uuid, typed code and sms type as filled in by the dialog.
     */
    override fun checkCaptcha(body: CheckLoginCaptchaBody): Observable<ResultBean<VerficationResultEntry>> {
        return ServiceManager.createNew(ILoginCaptchaService::class.java).geetestApi2(body)
                .compose(RxSchedulers.io_main())
    }

    override fun getCaptcha(): Observable<ResultBean<LoginCaptchaEntry>> {
        return ServiceManager.createNew(ILoginCaptchaService::class.java).geetestApi1()
            .compose(RxSchedulers.io_main())
    }
}
