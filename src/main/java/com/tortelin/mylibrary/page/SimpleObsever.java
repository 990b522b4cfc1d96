/*
 * Unwraps ResultBean responses from an RxJava stream: successful ones hand their data to
 * onResponse, and failed ones become an ApiException that goes through the same onError path as
 * transport errors. onError picks a reaction by exception type and return code, logs the
 * throwable, then calls onFinish. The errorHandled flag is cleared in onSubscribe and set in
 * onError, so onComplete does not run onFinish again for a stream whose error was already handled.
 */
package com.tortelin.mylibrary.page;

import android.content.DialogInterface;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.bean.ResultBean;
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

/**
 * <p>
 * 自定义订阅者
 */

public abstract class SimpleObsever<T> implements Observer<ResultBean<T>> {
    /**
     * True once onError has run for the current subscription; onComplete reads it to avoid a
     * second onFinish.
     */
    private boolean errorHandled;

    @Override
    public void onSubscribe(Disposable d) {
        // The Disposable is not kept, so this observer cannot cancel the request; only the flag is
        // reset for the new subscription.
        errorHandled = false;
    }

    @Override
    public void onNext(ResultBean<T> response) {
        // A response counts as a success when either the status or the return code is 200.
        // Otherwise an ApiException is built from the status (the return code when the status is
        // unset) and message, and onResponse is not called.
        if (200 == response.getStatus() || 200 == response.getReturnCode()) {
            onResponse(response.getData());
        } else {
            // onNext calls onError directly. If the stream then completes, onComplete does not
            // run onFinish a second time.
            onError(new ApiException(response.getStatus() != 0 ? response.getStatus() : response.getReturnCode(), response.getMsg()));
        }
    }

    @Override
    public void onError(Throwable t) {
        if (t instanceof ApiException) {
            ApiException apiException = (ApiException) t;
            // Example: status 0 with returnCode 401 reaches here as ApiException 401, which clears
            // local user data and opens the login route; 902 is the only code shown that produces
            // no toast.
            if (401 == apiException.getReturnCode()) {
                UserLocalDataUtil.logout(App.getContext());
                RouterUtil.excuter("huofen://account/login");
            } else if (901 == apiException.getReturnCode()) {//另一台设备登录
                UserLocalDataUtil.logout(App.getContext());
                LogOffByOtherDialogHelper.getInstance().showDialog(apiException.getMsg());
            }
            else if (902 != apiException.getReturnCode()) {
                ToastHelper.toast(apiException.getMsg());
            }
        } else if (t instanceof UnknownHostException || t instanceof SocketException || t instanceof SocketTimeoutException) {
            ToastHelper.toast(R.string.base_toast_error_net_request);
        } else {
            ToastHelper.toast("请求失败，请稍后再试");
        }
        Logger.e("错误类型" + t.getClass().getName());
        Logger.e(t, "接口处理错误");
        // Set before onFinish so that a later onComplete on the same stream skips it.
        errorHandled = true;
        onFinish();
    }

    /**
     * 下线通知
     */
    private void showLogOffByOthersDialog(String string) {
        HxrDialog.builder(ActivityStackManager.getInstance().getLastActivity())
                .setTitle("下线通知")
                .setContent(string)
                .setLeftTxet("确定")
                .setLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onComplete() {
        if (!errorHandled) {
            onFinish();
        }
    }

    /**
     * Empty hook run after error handling or on completion; override it for work that must follow
     * both success and failure.
     */
    public void onFinish() {
    }

    public abstract void onResponse(T t);
}
