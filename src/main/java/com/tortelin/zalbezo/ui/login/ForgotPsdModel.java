/*
 * Sends a reset-password request. It fills a ForgetPwdBody with the phone, code, new password and
 * captcha uuid, then returns the login service's Observable, composed with RxSchedulers.io_main(),
 * for the caller to subscribe to.
 */
package com.tortelin.zalbezo.ui.login;

import com.tortelin.zalbezo.entry.ForgetPwdBody;
import com.tortelin.zalbezo.entry.service.ILoginService;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;

import io.reactivex.Observable;

public class ForgotPsdModel implements ForgotPsdContract.Model{
    @Override
    public Observable saveNewPwd(String phone, String code, String newPsd, String uuid) {
        ForgetPwdBody forgetPwdBody = new ForgetPwdBody();
        forgetPwdBody.setCode(code);
        forgetPwdBody.setMobile(phone);
        forgetPwdBody.setPassword(newPsd);
        forgetPwdBody.setUuid(uuid);
        return ServiceManager.createNew(ILoginService.class).forgetPwd(forgetPwdBody)
                .compose(RxSchedulers.io_main());
    }
}
