/*
 * Implements the login model: each method obtains a new service instance from ServiceManager,
 * calls one endpoint and applies the shared RxSchedulers.io_main transformer. Nothing is kept
 * between calls, and the presenter subscribes to the returned observable.
 */
package com.torsavio.component_account.activity.login;

import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AccountEntry;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.torsavio.component_account.data.LoginByCodeBody;
import com.torsavio.component_account.data.LoginByPwdBody;
import com.torsavio.component_account.data.service.IAccountService;
import com.torsavio.component_account.data.service.ILoginService;

import io.reactivex.Observable;

public class LoginModel implements LoginContract.Model {

    @Override
    public io.reactivex.Observable<ResultBean<LoginBean>> loginByCode(LoginByCodeBody body) {
        return
                ServiceManager.createNew(ILoginService.class).loginByCode(body)
                        .compose(RxSchedulers.io_main());
    }

    @Override
    public io.reactivex.Observable<ResultBean<LoginBean>> loginByPwd(LoginByPwdBody body) {
        return
                ServiceManager.createNew(ILoginService.class).loginByPwd(body)
                        .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<AccountEntry>> getAccount() {
        return ServiceManager.createNew(IAccountService.class).getMeInfo().compose(RxSchedulers.io_main());
    }

}
