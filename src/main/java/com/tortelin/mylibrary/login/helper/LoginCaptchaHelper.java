/*
 * Fetches a login captcha from the network and shows it in a LoginCaptchaDialog, relaying the
 * dialog's outcome to a LoginCaptchaCallBack. init stores the host Activity, and bind then stores
 * the SMS type, mobile number and callback and starts the request. The request runs through
 * RxSchedulers.io_main. Its observer reads those shared fields only when the response arrives.
 */
package com.tortelin.mylibrary.login.helper;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.entry.LoginCaptchaEntry;
import com.tortelin.mylibrary.entry.service.ILoginCaptchaService;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.login.dialog.LoginCaptchaDialog;
import com.tortelin.mylibrary.login.dialog.LoginCaptchaResultListener;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.view.toast.ToastHelper;

public class LoginCaptchaHelper {
    private static String TAG = "LoginCaptchaHelper";
    private Activity activity;
    private String smsType;
    private LoginCaptchaCallBack geetestCallBack;
    private String mobile;

    public LoginCaptchaHelper() {

    }

    /**
     * Must be called before bind. The response handler casts this Activity to FragmentActivity to
     * get the fragment manager, so any other Activity type throws ClassCastException there.
     */
    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call issues a new request. A second call made before the first response arrives
     * overwrites the fields that the first response will then use.
     */
    public void bind(String smsType, String mobile, LoginCaptchaCallBack geetestCallBack) {
        this.smsType = smsType;
        this.mobile = mobile;
        this.geetestCallBack = geetestCallBack;
        getCaptcha();
    }

    private void getCaptcha() {
        ServiceManager.createNew(ILoginCaptchaService.class).geetestApi1()
                .compose(RxSchedulers.io_main())
                .subscribe(new SimpleObsever<LoginCaptchaEntry>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG+"=onButtonClick fail:" + e.getMessage());
                        super.onError(e);
                        // A network failure is reported with an empty tips string, after the base
                        // observer's own error handling has run.
                        if(geetestCallBack!=null){
                            geetestCallBack.onFail("");
                        }
                    }

                    @Override
                    public void onResponse(LoginCaptchaEntry result) {
                        Logger.d(TAG+"=onButtonClick success:" + result);

                        LoginCaptchaDialog loginCaptchaDialog=new LoginCaptchaDialog();

                        loginCaptchaDialog.setOnCallbackListener(new LoginCaptchaResultListener() {
                            @Override
                            public void onSuccess(@NonNull String tips) {
                                loginCaptchaDialog.dismiss();
                                geetestCallBack.onSuccess(tips);
                            }

                            @Override
                            public void onFailed(@NonNull String tips) {
                                ToastHelper.toast(tips);
                                geetestCallBack.onFail(tips);
                            }
                        });

                        loginCaptchaDialog.show(smsType,mobile,result,((FragmentActivity) activity).getSupportFragmentManager(), "LoginCaptchaDialog");
                    }
                });
    }

    public interface LoginCaptchaCallBack{
        void onSuccess(String result);
        void onFail(String tips);
    }
}
