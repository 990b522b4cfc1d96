/*
 * Turns each model call into one network request. A service instance is created through
 * ServiceManager.createNew and its matching method is invoked. The resulting Observable is
 * composed with the shared RxSchedulers.io_main transformer and returned without being subscribed.
 * Subscribing and disposing are left to LoginPresenter.
 */
package com.tortelin.zalbezo.ui.login.logincontract;

import com.tortelin.zalbezo.entry.LoginByCodeBody;
import com.tortelin.zalbezo.entry.LoginByPwdBody;
import com.tortelin.zalbezo.entry.service.ILoginService;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AccountEntry;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.service.IAccountService;

import io.reactivex.Observable;

public class LoginModel implements LoginContract.Model {
    @Override
    public Observable<ResultBean<LoginBean>> loginByCode(LoginByCodeBody loginByCodeBody) {
        return ServiceManager.createNew(ILoginService.class).loginByCode(loginByCodeBody)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<LoginBean>> loginByPwd(LoginByPwdBody loginBody) {
        return ServiceManager.createNew(ILoginService.class).loginByPwd(loginBody)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<AccountEntry>> getAccount() {
        // Takes no arguments and goes through IAccountService rather than ILoginService;
        // LoginPresenter calls it only after it has saved the LoginBean.
        return ServiceManager.createNew(IAccountService.class).getMeInfo()
                .compose(RxSchedulers.io_main());

    }
}
