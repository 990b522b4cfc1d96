/*
 * Handles a stream of plain values with no response envelope: every emitted value goes straight to
 * onResponse, with no status check. onError uses the same reactions as the enveloped observers,
 * except that it toasts every ApiException code other than 401 and 901, 902 included. onFinish is
 * called from both onError and onComplete with no guard flag, so it relies on a stream ending with
 * only one of the two.
 */
package com.tortelin.mylibrary.page;

import android.content.DialogInterface;

import com.tortelin.mylibrary.R;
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

public abstract class SimpleObseverNew<T> implements Observer<T> {
    /**
     * The Disposable is ignored, so nothing here can cancel the stream.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T response) {
        // A payload that encodes a failure is still treated as a response here.
        onResponse(response);

    }

    @Override
    public void onError(Throwable t) {
        if (t instanceof ApiException) {
            ApiException apiException = (ApiException) t;
            if (401 == apiException.getReturnCode()) {
                UserLocalDataUtil.logout(App.getContext());
                RouterUtil.excuter("huofen://account/login");
            } else if (901 == apiException.getReturnCode()) {//另一台设备登录
                UserLocalDataUtil.logout(App.getContext());
                LogOffByOtherDialogHelper.getInstance().showDialog(apiException.getMsg());
            }
            else {
                // Example: an ApiException with code 902 shows its message here.
                ToastHelper.toast(apiException.getMsg());
            }
        } else if (t instanceof UnknownHostException || t instanceof SocketException || t instanceof SocketTimeoutException) {
            ToastHelper.toast(R.string.base_toast_error_net_request);
        } else {
            ToastHelper.toast("请求失败，请稍后再试");
        }
        Logger.e("错误类型" + t.getClass().getName());
        Logger.e(t, "接口处理错误");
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
        // Runs on normal completion; on the failure path, onError calls onFinish instead.
        onFinish();
    }

    public void onFinish() {
    }

    /**
     * Receives each emitted value unchanged.
     */
    public abstract void onResponse(T t);
}
