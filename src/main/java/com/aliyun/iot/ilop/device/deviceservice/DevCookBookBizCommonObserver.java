/*
 * Handles the RxJava events of a cookbook request wrapped in CookBookResultBean and turns them
 * into actions on a BaseView. onSubscribe hands the Disposable to the presenter. onNext passes the
 * data of a successful result to the subclass's onResponse and sends a business failure to onError
 * as an ApiException. onError hides loading, logs out on return codes 401 and 901, then reports
 * the error either as a fail view or as a toast, depending on isShowError. onError and onComplete
 * both end in onFinish, and the isBizError flag stops onFinish from running a second time after a
 * business failure.
 */
package com.aliyun.iot.ilop.device.deviceservice;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.manager.ActivityStackManager;
import com.tortelin.mylibrary.net.ErrorTypeConst;
import com.tortelin.mylibrary.net.scheduler.ApiException;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.HxrDialog;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public abstract class  DevCookBookBizCommonObserver<T> implements Observer<CookBookResultBean<T>> {

    private BaseView view;
    private ViewPresenter presenter;
    private boolean isShowError;
    /**
     * Set by onNext when a result is a business failure, so the later onComplete skips its
     * hideLoading and onFinish, which onError has already run.
     */
    private boolean isBizError;


    /**
     * isShowError stays false with this constructor, so errors are reported by toast rather than
     * by showFailView.
     */
    public DevCookBookBizCommonObserver(@NonNull BaseView view, @NonNull ViewPresenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }


    public DevCookBookBizCommonObserver(BaseView view, ViewPresenter presenter, boolean isShowError) {
        this.view = view;
        this.presenter = presenter;
        this.isShowError = isShowError;
    }


    /**
     * 出现异常的处理：先隐藏进度条，再onFinish
     *
     * @param e
     */
    @Override
    public void onError(Throwable e) {
        view.hideLoading();
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            // Code 401 logs the user out and opens the login route; 901 logs out and shows a
            // dialog with the exception message. In both cases the error is still reported below.
            if (401 == apiException.getReturnCode()) {
                UserLocalDataUtil.logout(App.getContext());
                RouterUtil.excuter("huofen://account/login");
            } else if (901 == apiException.getReturnCode()) {
                //退出
                UserLocalDataUtil.logout(App.getContext());
                showLogOffByOthersDialog(e.getMessage());
            }

            if (isShowError) {
                view.showFailView(apiException.getReturnCode(), apiException.getMsg());
            } else {
                ToastHelper.toast(apiException.getMsg());
            }

        } else {
            // Fallback for any non-ApiException is code -1 with a generic message; network, JSON
            // and HTTP failures replace it below.
            String errorMessage = "请求失败，请稍后再试";
            int errorCode = -1;
            if ((e instanceof UnknownHostException) || (e instanceof SocketException) || (e instanceof SocketTimeoutException)) {
                errorCode = ErrorTypeConst.NET_ERROR.getCode();
                errorMessage = ErrorTypeConst.NET_ERROR.getDefaltMsg();
            } else if (e instanceof JsonParseException) {
                errorCode = ErrorTypeConst.DATA_ERROR.getCode();
                errorMessage = ErrorTypeConst.DATA_ERROR.getDefaltMsg();
            } else if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;
                try {
                    // The HTTP error body is parsed as ResponseErrorEntity. If reading or parsing
                    // it fails, the defaults above are kept.
                    String errorStr = httpException.response().errorBody().string();
                    // A null error body or a null parse result also throws a RuntimeException in
                    // this block before either default is overwritten, so both defaults stay.
                    ResponseErrorEntity errorEntity = GsonUtils.fromJson(errorStr, ResponseErrorEntity.class);
                    errorCode = errorEntity.getCode();
                    errorMessage = errorEntity.getMessage();
                } catch (IOException | RuntimeException ex) {
                    ex.printStackTrace();
                }
            }

            if (isShowError) {
                view.showFailView(errorCode, errorMessage);
            } else {
                ToastHelper.toast(errorMessage);
            }

        }
        onFinish();
    }

    /**
     * Shows a one-button dialog on the last activity in ActivityStackManager's stack; the button
     * only dismisses the dialog.
     */
    private void showLogOffByOthersDialog(String message) {
        HxrDialog.builder(ActivityStackManager.getInstance().getLastActivity())
                .setTitle("下线通知")
                .setContent(message)
                .setLeftTxet("确定")
                .setLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 将订阅交给presenter统一管理
     *
     * @param d
     */
    @Override
    public void onSubscribe(Disposable d) {
        // The Disposable goes into the presenter's subscription container, so the presenter can
        // dispose it together with its other requests.
        presenter.mSubscriptions.add(d);
    }

    /**
     * 正常完成：先隐藏进度条，再onFinish，不会与onError同时执行
     */
    @Override
    public void onComplete() {
        if (isBizError) {
            return;
        }
        view.hideLoading();
        onFinish();
    }

    @Override
    public void onNext(CookBookResultBean<T> resultResponse) {
        // A result succeeds when status is 200 or code is "00000" or "200"; for example, status
        // 500 with code "200" still calls onResponse with the data.
        if (200 == resultResponse.getStatus() || "00000".equals(resultResponse.code) || "200".equals(resultResponse.code)){
            onResponse(resultResponse.getData());
        }else {
            /**
             * 业务失败，交给onError处理
             */
            isBizError = true;
            // The ApiException carries the status, not the code, so a result with status 401 takes
            // the logout path in onError.
            onError(new ApiException(resultResponse.getStatus(), resultResponse.getMsg()));
        }
    }

    /**
     * 输出结果给调用者
     *
     * @param response
     */
    public abstract void onResponse(T response);

    /**
     * 完成
     */
    public void onFinish() {
    }

}
