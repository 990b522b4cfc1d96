/*
 * Declares the login screen's three roles in one place. The View receives a LoginBean on success.
 * The Presenter accepts a password login or an SMS-code login, plus the uuid that goes with the
 * code. The Model returns ResultBean-wrapped Observables for both logins and for the account
 * fetch. Model has no access modifier, so only classes in this package can implement it.
 */
package com.tortelin.zalbezo.ui.login.logincontract;

import com.tortelin.zalbezo.entry.LoginByCodeBody;
import com.tortelin.zalbezo.entry.LoginByPwdBody;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AccountEntry;

import io.reactivex.Observable;

public class LoginContract {
  public interface View extends BaseView {

    void loginSuccess(LoginBean bean);

  }

  public interface Presenter extends BasePresenter {
    void loginByPwd(String username, String psw);

    void saveUuid(String uuid);

    void loginBySmscode(String phone, String smsCode);
  }

  interface Model extends BaseModel {
    Observable<ResultBean<LoginBean>> loginByCode(LoginByCodeBody loginByCodeBody);

    Observable<ResultBean<LoginBean>> loginByPwd(LoginByPwdBody loginBody);

    Observable<ResultBean<AccountEntry>> getAccount();
  }
}
