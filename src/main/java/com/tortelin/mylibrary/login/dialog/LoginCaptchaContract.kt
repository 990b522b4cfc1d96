/*
 * Groups three interfaces for a login captcha flow: Presenter's two calls mirror Model's, whose
 * RxJava Observables carry ResultBean-wrapped captcha or verification entries, while View offers
 * callbacks for the captcha image, the check result, or a failure message.
 */
package com.tortelin.mylibrary.login.dialog

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.entry.CheckLoginCaptchaBody
import com.tortelin.mylibrary.entry.LoginCaptchaEntry
import com.tortelin.mylibrary.entry.VerficationResultEntry

import io.reactivex.Observable

class LoginCaptchaContract {
    interface View:BaseView{
        fun showCaptchaImg(captcha:LoginCaptchaEntry?)
        fun showCheckCaptchaFailed(msg:String)
        fun showCheckCaptchaResult(result: VerficationResultEntry?)
        /**
         * Takes the same nullable LoginCaptchaEntry type as showCaptchaImg.
         */
        fun setData(result: LoginCaptchaEntry?)
    }
    interface Model:BaseModel{
        fun getCaptcha(): Observable<ResultBean<LoginCaptchaEntry>>
        fun checkCaptcha(body: CheckLoginCaptchaBody):Observable<ResultBean<VerficationResultEntry>>
    }
    interface Presenter {
        fun getCaptcha()
        fun checkCaptcha(body: CheckLoginCaptchaBody)
    }
}
