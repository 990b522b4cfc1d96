/*
 * Links the app's own login to the IoT SDK login. checkIfDevLogin returns at once when an SDK
 * session exists; otherwise getAccessToken trades the mall token for an auth code through
 * IAuth2Service and finishes with LoginBusiness.authCodeLogin. initAuth2 starts a synchronized
 * login from the stored token and hooks app logout to devLoginOut.
 */
package com.aliyun.iot.ilop.page.devadd.service;

import android.text.TextUtils;

import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.model.service.IAuth2Service;
import com.aliyun.iot.ilop.service.DeviceLoginProviderImpl;
import com.tortelin.mylibrary.bean.AliIotAccessTokenBean;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.service.device.ILoginCallBack;
import com.tortelin.mylibrary.util.ErrorLogFileUtil;
import com.tortelin.mylibrary.util.LoginHandleInstanse;
import com.tortelin.mylibrary.util.UserLocalDataUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class DevLoginBusiness {


    /**
     * Codes passed to onLoginFailed: NET_ERROR for unknown-host, socket and timeout exceptions,
     * and AUTH2_ERROR for every other token-request error.
     */
    public static int NET_ERROR = 1;//网络错误
    public static int AUTH2_ERROR = 2; //auth2 登录错误


    /**
     * 检测设备是否登录 条件不满足 会自动登录设备
     */
    public static void checkIfDevLogin(String mallToken, ILoginCallback listener) {
        // When already logged in, onLoginSuccess runs synchronously on the caller's thread and the
        // token is unused.
        if (LoginBusiness.isLogin()) {
            listener.onLoginSuccess();
        } else {
            getAccessToken(mallToken, listener);
        }
    }

    /**
     * 设备退出登录
     *
     */
    public static void devLoginOut() {
        // Both callbacks are empty, so a failed logout goes unreported.
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutFailed(int i, String s) {

            }

            @Override
            public void onLogoutSuccess() {

            }
        });
    }

    public static void getAccessToken(String mallToken, ILoginCallback listener) {
        IAuth2Service authService = ServiceManager.createNew(IAuth2Service.class);
        // The caller's listener receives either the classified token failure below or whatever
        // authCodeLogin reports.
        authService.aliyunAuth2(mallToken)
                .compose(RxSchedulers.io_main())
                .subscribe(new SimpleObsever<AliIotAccessTokenBean.Data>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof UnknownHostException || e instanceof SocketException || e instanceof SocketTimeoutException) {
                            listener.onLoginFailed(NET_ERROR, "auth2登录失败");
                        } else {
                            listener.onLoginFailed(AUTH2_ERROR, "auth2登录失败");
                        }

                    }

                    @Override
                    public void onResponse(AliIotAccessTokenBean.Data data) {
                        // Only the response's code is used, passed to authCodeLogin with the
                        // caller's listener.
                        LoginBusiness.authCodeLogin(data.getCode(),listener);
                    }
                });
    }


    /**
     * With no stored token the synchronized login is skipped, but the logout hook is still
     * registered, so app logout still calls devLoginOut.
     */
    public  static void  initAuth2(){

        DeviceLoginProviderImpl loginProvider = new DeviceLoginProviderImpl();
        if(!TextUtils.isEmpty(UserLocalDataUtil.getToken())) {
            loginProvider.synchronizationLogin(UserLocalDataUtil.getToken(), new ILoginCallBack() {
                @Override
                public void onLoginFailed(int i, String s) {
                    Logger.t("auth2===").d("" + i);
                    Logger.t("auth2===").d(s);
                    // Failures are only logged and uploaded as an error log with the code as text;
                    // no caller is told.
                    ErrorLogFileUtil.uploadErrorLog( App.getContext(),i+"",s);
                }

                @Override
                public void onLoginSuccess() {
                    Logger.t("auth2===").d("同步登录成功");
                }
            });
        }

        //设置登出的处理
        LoginHandleInstanse.get().addLoginOutCallBack(new LoginHandleInstanse.OnLoginOutHandleCallback() {
            @Override
            public void onLoginOut() {
                    devLoginOut();

            }
        });

    }

}
