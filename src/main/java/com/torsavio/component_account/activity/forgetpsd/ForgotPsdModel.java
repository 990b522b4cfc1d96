/*
 * Packs phone, code, password and captcha uuid into a ForgetPwdBody and returns the forgetPwd call
 * from a newly created ILoginService, with the io_main scheduler transform applied for the
 * presenter to subscribe to.
 */
package com.torsavio.component_account.activity.forgetpsd;

import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.torsavio.component_account.data.ForgetPwdBody;
import com.torsavio.component_account.data.service.ILoginService;

import io.reactivex.Observable;

public class ForgotPsdModel implements ForgotPsdContract.Model {
    @Override
    public Observable saveNewPwd(String phone, String code, String pwd, String uuid) {
        ForgetPwdBody body = new ForgetPwdBody();
        body.setCode(code);
        body.setMobile(phone);
        body.setPassword(pwd);
        body.setUuid(uuid);
        return ServiceManager.createNew(ILoginService.class).forgetPwd(body).compose(RxSchedulers.io_main());
    }
}
