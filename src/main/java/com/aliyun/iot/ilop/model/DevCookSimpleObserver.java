/*
 * Base RxJava observer for CookBookResultBean responses. onNext passes a successful result's data
 * to the subclass's onResponse, or turns a failed result into an ApiException. onError shows a
 * toast or, on 401, logs out and routes to login, then logs the error. Both onError and onComplete
 * end in the onFinish hook.
 */
package com.aliyun.iot.ilop.model;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.net.scheduler.ApiException;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.toast.ToastHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class DevCookSimpleObserver<T> implements Observer<CookBookResultBean<T>> {
    /**
     * Kept from onSubscribe so onNext can cancel the stream when a response fails.
     */
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(CookBookResultBean<T> resultBaseBean) {
        // Success if any one check passes: status 200, or code "00000" or "200". For example,
        // status 500 with code "00000" still reaches onResponse.
        if (200 != resultBaseBean.getStatus() && !"00000".equals(resultBaseBean.code) && !"200".equals(resultBaseBean.code)) {
            if (disposable != null) {
                // Disposing first stops further emissions before this observer reports the error
                // itself.
                disposable.dispose();
            }
            onError(new ApiException(resultBaseBean.getStatus(), resultBaseBean.getMsg()));
        } else {
            onResponse(resultBaseBean.getData());
        }
    }

    public abstract void onResponse(T t);

    @Override
    public void onError(Throwable e) {
        // Every branch then logs and calls onFinish once, so subclasses put their cleanup there.
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            if (401 == apiException.getReturnCode()) {
                // 401：退出登录并跳转登录页
                UserLocalDataUtil.logout(App.getContext());

                RouterUtil.excuter("huofen://account/login");
            } else {
                ToastHelper.toast(apiException.getMsg());
            }
        } else if (e instanceof UnknownHostException || e instanceof SocketException || e instanceof SocketTimeoutException) {
            ToastHelper.toast(R.string.base_toast_error_net_request);
        } else {
            ToastHelper.toast("请求失败，请稍后再试");
        }
        Logger.e("错误类型" + e.getClass().getName());
        Logger.e(e, "接口处理错误");
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    /**
     * Empty by default; subclasses override it to run after either an error or completion.
     */
    public void onFinish() {

    }
}
