/*
 * Base RxJava observer for responses wrapped in CookBookResultBean. onNext hands successful data
 * to the abstract onResponse and turns any other result into an ApiException for onError. onError
 * logs out on 401 or 901, otherwise shows a toast, and logs the error. The mFinished flag, reset
 * in onSubscribe, lets onFinish run once per subscription, whichever of onError or onComplete
 * comes first.
 */
package com.torsavio.nfc.activity.data;

import android.content.DialogInterface;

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

public abstract class CookSimpleObserver<T> implements Observer<CookBookResultBean<T>> {

    /**
     * Set once onFinish has run. onNext can call onError without ending the stream, so without
     * this flag a later onComplete would call onFinish a second time.
     */
    private boolean mFinished;

    private void showLogOffByOthersDialog(final String error){
        HxrDialog.Builder dialog=  HxrDialog.builder(ActivityStackManager.getInstance().getLastActivity())
                .setTitle("下线通知")
                .setContent(error)
                .setLeftTxet("确定")
                .setLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public void onSubscribe(Disposable d) {
        mFinished = false;

    }

    public abstract void onResponse(T result);

    @Override
    public void onNext(CookBookResultBean<T> tResultBean) {
        // Any one of three markers counts as success: numeric status 200, code "00000" or code
        // "200"; so status 500 with code "200" still reaches onResponse.
        if (200 == tResultBean.getStatus()|| "00000".equals(tResultBean.code)||"200".equals(tResultBean.code)) {
            onResponse(tResultBean.getData());

        } else {
            // The numeric status becomes the return code, so the 401 and 901 checks in onError
            // test the status, not the code string.
            onError(new ApiException(tResultBean.getStatus(), tResultBean.getMsg()));
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            ApiException exception=(ApiException)e;
            // 401 clears local user data and routes to the login page; 901 also clears it but
            // shows a dialog with the server message instead.
            if(401==exception.getReturnCode()){
                UserLocalDataUtil.logout(App.getContext());
                RouterUtil.excuter("huofen://account/login");
            } else if(901 == exception.getReturnCode()){
                UserLocalDataUtil.logout(App.getContext());
                LogOffByOtherDialogHelper.getInstance().showDialog(exception.getMsg());
            }else{
                ToastHelper.toast(exception.getMsg());
            }
        } else if (e instanceof UnknownHostException || e instanceof java.net.SocketException|| e instanceof SocketTimeoutException) {
            ToastHelper.toast(R.string.base_toast_error_net_request);
        } else {
            ToastHelper.toast("请求失败，请稍后再试");
        }
        Logger.e("错误类型" + e.getClass().getName());
        Logger.e(e, "接口处理错误");
        if (!mFinished) {
            mFinished = true;
            onFinish();
        }
    }

    @Override
    public void onComplete() {
        if (!mFinished) {
            mFinished = true;
            onFinish();
        }
    }

    /**
     * 每次方法调用后的回调，不管成功还是失败都会调用
     */
    public void onFinish() {

    }
}
