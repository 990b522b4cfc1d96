/*
 * Declares the login MVP contract: the presenter accepts password or SMS-code credentials, the
 * model issues the matching requests plus an account lookup as observables of wrapped results, and
 * the view hears back with the LoginBean on success or a numeric code on failure.
 */
package com.torsavio.component_account.activity.login;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AccountEntry;
import com.torsavio.component_account.data.LoginByCodeBody;
import com.torsavio.component_account.data.LoginByPwdBody;

public class LoginContract {
    public interface View extends BaseView {
        public void loginSuccess(LoginBean entry);

        /**
         * LoginPresenter passes the return code of an ApiException here.
         */
        public void loginFailed(int errorCode);
    }

    public interface Model extends BaseModel {
        public io.reactivex.Observable<ResultBean<LoginBean>> loginByCode(LoginByCodeBody body);

        public io.reactivex.Observable<ResultBean<LoginBean>> loginByPwd(LoginByPwdBody body);

        public io.reactivex.Observable<ResultBean<AccountEntry>> getAccount();
    }

    public interface Presenter extends BasePresenter {
        public void loginByPwd(String username, String password);

        public void loginBySmscode(String phone, String smsCode);

        public void saveUuid(String uuid);
    }
}
