/*
 * Drives login for the view: either login method shows a loading indicator, sends the request
 * through LoginModel and, on a non-null LoginBean, hands off to getAccountInfo. That method stores
 * the bean, fetches the account, stores that too and only then reports loginSuccess. The loading
 * indicator is hidden in onFinish of each observer in the chain. SMS login depends on state from
 * saveUuid: codeUuid must hold a non-empty value before loginBySmscode will send anything.
 */
package com.torsavio.component_account.activity.login;

import android.text.TextUtils;

import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.entry.AccountEntry;
import com.tortelin.mylibrary.net.scheduler.ApiException;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.torsavio.component_account.data.LoginByCodeBody;
import com.torsavio.component_account.data.LoginByPwdBody;

public class LoginPresenter extends ViewPresenter<LoginContract.View, LoginContract.Model>
        implements LoginContract.Presenter {
    /**
     * Starts empty, which loginBySmscode treats as no code requested yet; saveUuid overwrites it
     * with each new value.
     */
    private String codeUuid = "";

    /**
     * Forwards to the private getAccountInfo so both login observers share one post-login path.
     */
    public static void proceedWithLogin(LoginPresenter loginPresenter, LoginBean loginBean) {
        loginPresenter.getAccountInfo(loginBean);
    }

    public LoginPresenter(LoginContract.View view) {
        super(view);
        setModel(new LoginModel());
    }

    /**
     * 登录成功，获取账户信息
     */
    private void getAccountInfo(LoginBean loginBean) {
        // The LoginBean is saved before the account request is made, so it remains stored even if
        // that request fails.
        UserLocalDataUtil.saveUserInfo(loginBean);
        getModel().getAccount().subscribe(new SimpleObsever<AccountEntry>() {
            @Override
            public void onResponse(AccountEntry wrapper) {
                UserLocalDataUtil.saveAccountEntry(wrapper);
                // Success is reported only after both the login data and the account entry are
                // stored.
                getView().loginSuccess(loginBean);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                getView().hideLoading();
            }
        });
    }

    @Override
    public void loginByPwd(String username, String password) {
        LoginByPwdBody body = new LoginByPwdBody();
        body.setPassword(password);
        body.setUsername(username);
        getView().showLoading();
        getModel().loginByPwd(body).subscribe(new SimpleObsever<LoginBean>() {

            @Override
            public void onResponse(LoginBean loginBean) {
                // A response that carries no LoginBean is treated as an error; onFinish is called
                // directly so the loading view is hidden.
                if (loginBean == null) {
                    ToastHelper.toast("用户信息出错");
                    onFinish();
                    return;
                }
                proceedWithLogin(LoginPresenter.this, loginBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only ApiException failures reach the view with a return code; other errors are
                // left to the base onError.
                if (e instanceof ApiException) {
                    ApiException e1 = (ApiException) e;
                    getView().loginFailed(e1.getReturnCode());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getView().hideLoading();
            }
        });
    }

    @Override
    public void loginBySmscode(String phone, String smsCode) {
        // TextUtils.isEmpty is true for null as well as "", so a missing uuid stops the request
        // before any loading view is shown.
        if (TextUtils.isEmpty(codeUuid)) {
            ToastHelper.toast("请先获取验证码");
            return;
        }
        LoginByCodeBody body = new LoginByCodeBody();
        body.setMobile(phone);
        body.setVerificationCode(smsCode);
        body.setUuid(this.codeUuid);
        getView().showLoading();
        getModel().loginByCode(body).subscribe(new SimpleObsever<LoginBean>() {
            @Override
            public void onResponse(LoginBean data) {
                if (data == null) {
                    ToastHelper.toast("用户信息出错");
                    return;
                }
                proceedWithLogin(LoginPresenter.this, data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getView().hideLoading();
            }

        });
    }

    @Override
    public void unsubscribe() {
        // Disposes the inherited mSubscriptions container.
        mSubscriptions.dispose();
    }

    @Override
    public void saveUuid(String codeUuid) {
        this.codeUuid = codeUuid;
    }
}
