/*
 * Adapts an RxJava Observer to CookBookResultBean responses, so subclasses implement onResponse
 * and may override onFinish. onNext passes the data on when the status is 200 or the code is
 * "00000"; otherwise it wraps the status and message in an ApiException and routes it through
 * onError. onError picks a reaction by exception type, logs, and calls onFinish. onComplete calls
 * onFinish only if no error has already done so since onSubscribe.
 */
package com.torsavio.menu.data;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.dialog.LogOffByOtherDialogHelper;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.manager.ActivityStackManager;
import com.tortelin.mylibrary.net.scheduler.ApiException;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.HxrDialog;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.toast.ToastHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class CookBookSimpleObserver<T> implements Observer<CookBookResultBean<T>> {

    /**
     * Cleared in onSubscribe and set in onError, so onComplete skips a second onFinish after an
     * error.
     */
    private boolean mFinished;

    @Override
    public void onSubscribe(Disposable d) {
        mFinished = false;
    }

    @Override
    public void onComplete() {
        if (!mFinished) {
            onFinish();
        }
    }

    /**
     * 请求失败错误：连接错误，HTTP请求错误，解析错误，网络错误
     *
     * @param e 异常
     */
    @Override
    public void onError(Throwable e) {
        // 根据错误类型显示错误相关信息
        if (e instanceof ApiException) {
            final ApiException apiException = (ApiException) e;
            //Token无效或过期
            if (401 == apiException.getReturnCode()) {
                // Code 401 clears the stored login, then opens the login route. Code 901 also logs
                // out, but shows the server message in a dialog instead.
                UserLocalDataUtil.logout(App.getContext());
                RouterUtil.excuter("huofen://account/login");

            } else if (901 == apiException.getReturnCode()) {
                UserLocalDataUtil.logout(App.getContext());
                //有新的设备登录，弹出新样式
                LogOffByOtherDialogHelper.getInstance().showDialog(apiException.getMsg());
            } else {
                //其余错误根据服务器端返回结果处理
                ToastHelper.toast(apiException.getMsg());
            }

        } else if (e instanceof UnknownHostException || e instanceof SocketException || e instanceof SocketTimeoutException) {
            //无网络连接
            ToastHelper.toast(R.string.base_toast_error_net_request);

        } else {
            //其它异常均视为请求失败
            ToastHelper.toast("请求失败，请稍后再试");
        }
        Logger.e("错误类型" + e.getClass().getName());
        Logger.e(e, "接口处理错误");
        // Set before onFinish so that a later onComplete on the same subscription does not call it
        // again.
        mFinished = true;
        onFinish();
    }

    @Override
    public void onNext(CookBookResultBean<T> value) {
        // Either check alone means success. Status 500 with code "00000" still reaches onResponse.
        // Status 500 with any other code becomes ApiException(500, msg); it matches neither 401
        // nor 901, so it ends as a toast of msg.
        if (200 == value.getStatus() || "00000".equals(value.code)) {
            onResponse(value.getData());
        } else {
            onError(new ApiException(value.getStatus(), value.getMsg()));
        }
    }

    /**
     * 请求结束，成功或失败都回调
     */
    public void onFinish() {
    }

    public abstract void onResponse(T t);

    /**
     * 下线提示
     *
     * @param content 提示内容
     */
    private void showLogOffByOthersDialog(String content) {

        HxrDialog.builder(ActivityStackManager.getInstance().getLastActivity())
                .setTitle("下线通知")
                .setContent(content)
                .setLeftTxet("确定")
                .setLeftClick((dialog, which) -> dialog.dismiss())
                .show();
    }
}
