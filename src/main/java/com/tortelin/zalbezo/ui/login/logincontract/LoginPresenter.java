/*
 * Runs the login flow for the view: it builds a request body from the user's input, shows loading
 * and subscribes to the model's Observable. A non-null LoginBean from either login path goes to
 * getAccountInfo. That method stores the bean, fetches the account, stores that too, and only then
 * calls loginSuccess. codeUuid is the presenter's own state across calls, so saveUuid has to run
 * before loginBySmscode or the SMS path stops at a toast.
 */
package com.tortelin.zalbezo.ui.login.logincontract;

import android.text.TextUtils;

import com.tortelin.zalbezo.entry.LoginByCodeBody;
import com.tortelin.zalbezo.entry.LoginByPwdBody;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.entry.AccountEntry;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.toast.ToastHelper;

public class LoginPresenter extends ViewPresenter<LoginContract.View, LoginContract.Model> implements LoginContract.Presenter {

    /**
     * Uuid tied to the requested SMS code; it starts empty, so TextUtils.isEmpty blocks SMS login
     * until saveUuid supplies one.
     */
    private String codeUuid;

    public LoginPresenter(LoginContract.View view) {
        super(view);
        codeUuid = "";
        // Set here so that every later getModel() call in this class has a LoginModel to use.
        this.setModel(new LoginModel());
    }


    @Override
    public void unsubscribe() {
        mSubscriptions.dispose();
    }

    @Override
    public void loginByPwd(String username, String psw) {
        LoginByPwdBody loginBody = new LoginByPwdBody();
        loginBody.setPassword(psw);
        loginBody.setUsername(username);
        // Loading is shown before subscribing, and each observer's onFinish override is where it
        // is hidden again.
        getView().showLoading();
        getModel().loginByPwd(loginBody).subscribe(new SimpleObsever<LoginBean>() {
            @Override
            public void onResponse(LoginBean bean) {
                if (bean == null) {
                    ToastHelper.toast("用户信息出错");
                    // No second request follows this branch, so onFinish is invoked directly to
                    // run its hideLoading.
                    onFinish();
                } else {
                    // 获取用户账号信息
                    getAccountInfo(bean);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getView().hideLoading();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shared by both login paths. The LoginBean is saved before the account request starts, so it
     * stays stored even if that request fails. loginSuccess receives the same bean, but only after
     * the AccountEntry is saved.
     */
    private void getAccountInfo(LoginBean bean) {
        UserLocalDataUtil.saveUserInfo(bean);
        getModel().getAccount().subscribe(new SimpleObsever<AccountEntry>() {
            @Override
            public void onResponse(AccountEntry accountEntry) {
                UserLocalDataUtil.saveAccountEntry(accountEntry);
                getView().loginSuccess(bean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getView().hideLoading();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void saveUuid(String codeUuid) {
        this.codeUuid = codeUuid;
    }

    @Override
    public void loginBySmscode(String phone, String smsCode) {
        // A null or empty codeUuid ends the call here, before showLoading, so there is no loading
        // state to undo.
        if (TextUtils.isEmpty(codeUuid)) {
            ToastHelper.toast("请先获取验证码");
            return;
        }
        LoginByCodeBody body = new LoginByCodeBody();
        body.setMobile(phone);
        body.setVerificationCode(smsCode);
        body.setUuid(codeUuid);
        getView().showLoading();
        getModel().loginByCode(body).subscribe(new SimpleObsever<LoginBean>() {
            @Override
            public void onResponse(LoginBean bean) {
                if (bean == null) {
                    ToastHelper.toast("用户信息出错");
                } else {
                    getAccountInfo(bean);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getView().hideLoading();
            }
        });
    }
}
