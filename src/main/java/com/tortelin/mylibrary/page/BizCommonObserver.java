/*
 * Turns each response wrapper from an RxJava stream into either a data callback or failure
 * handling for a page. onNext decides success from the status, the return code or, for the
 * cookbook wrapper, its string code, then hands the payload to onResponse. Failures, both thrown
 * ones and unsuccessful responses, go through onError, which hides loading and then either handles
 * session loss or shows an error page or a toast. The error flag makes onComplete a no-op after an
 * error, so onFinish runs on one path only. Each subscription is registered with the presenter's
 * subscription container.
 */
package com.tortelin.mylibrary.page;

import android.util.Log;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.dialog.LogOffByOtherDialogHelper;
import com.tortelin.mylibrary.event.LoginOutEvent;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.net.ErrorTypeConst;
import com.tortelin.mylibrary.net.scheduler.ApiException;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

/**
 * @功能描述 基础的业务请求返回
 */
public abstract class BizCommonObserver<T> implements Observer<ResultBean<T>> {

    /**
     * 基础的请求view
     */
    private BaseView view;

    /**
     * 基础的presenter
     */
    private ViewPresenter presenter;

    /**
     * 错误的时候是否显示错误页面，而使用Toast显示
     */
    private boolean isShowError;

    /**
     * onError 已执行过 onFinish
     */
    private boolean isErrorHandled;


    /**
     * 构造方法
     */
    public BizCommonObserver(@NonNull BaseView view, @NonNull ViewPresenter presenter) {
        // This constructor leaves isShowError false, so non-session failures are shown as a toast,
        // not on the view's fail page.
        this.view = view;
        this.presenter = presenter;
    }

    /**
     * 执行结束
     */
    @Override
    public void onComplete() {
        // After onError has run, completion must not hide loading and call onFinish again.
        if (isErrorHandled) {
            return;
        }
        view.hideLoading();
        onFinish();
    }

    /**
     * 请求发生异常错误
     */
    @Override
    public void onError(Throwable e) {
        // The flag is set first, so a later onComplete on the same observer returns early.
        isErrorHandled = true;
        view.hideLoading();
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            // A 401 return code clears the locally stored user, broadcasts a logout event and
            // routes to the login page; no toast or fail page is shown.
            if (401 == exception.getReturnCode()) {
                UserLocalDataUtil.logout(App.getContext());
                EventBus.getDefault().post(new LoginOutEvent());
                RouterUtil.excuter("huofen://account/login");
            } else if (901 == exception.getReturnCode()) {
                UserLocalDataUtil.logout(App.getContext());
                LogOffByOtherDialogHelper.getInstance().showDialog(exception.getMsg());
            } else {

                // Other API failures pass the server return code and message to the fail page when
                // isShowError is set, or else toast the message.
                if (isShowError) {
                    view.showFailView(exception.getReturnCode(),exception.getMsg());
                } else {
                    ToastHelper.toast(exception.getMsg());
                }
            }
        } else {

            // Thrown errors that are neither network nor JSON errors keep code -1 and this default
            // message.
            int code = -1;
            String msg = "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
            // Unknown host, socket and timeout errors map to the NET_ERROR code and message; Gson
            // parse failures map to DATA_ERROR.
            if (e instanceof UnknownHostException || e instanceof SocketException || e instanceof SocketTimeoutException) {
                code = ErrorTypeConst.NET_ERROR.getCode();
                msg = ErrorTypeConst.NET_ERROR.getDefaltMsg();
            } else if (e instanceof JsonParseException) {
                code = ErrorTypeConst.DATA_ERROR.getCode();
                msg = ErrorTypeConst.DATA_ERROR.getDefaltMsg();
            }


            if (isShowError) {
                view.showFailView(code,msg);
            } else {
                ToastHelper.toast( msg);
            }
        }
        // onFinish runs after every error branch, including the session-loss branches.
        onFinish();
    }


    /**
     * 订阅
     */
    @Override
    public void onSubscribe(Disposable d) {
        // The disposable is added to the presenter's mSubscriptions, so disposing of it is left to
        // whatever manages that container.
        presenter.mSubscriptions.add(d);
    }

    /**
     * 返回值的处理
     */
    @Override
    public void onNext(ResultBean<T> cookBookResultBean) {
        Log.d("BizCommonObserver", "onNext " + cookBookResultBean.getStatus());
        // Either field equal to 200 counts as success: status 0 with returnCode 200 calls
        // onResponse.
        if (200 == cookBookResultBean.getStatus() || 200 == cookBookResultBean.getReturnCode()) {//标识成功
            onResponse(cookBookResultBean.getData());
        } else {
            //CookBookResultBean 另按 code 判断是否成功
            if (cookBookResultBean instanceof CookBookResultBean) {
                CookBookResultBean bean = (CookBookResultBean) cookBookResultBean;
                // A cookbook wrapper whose status and return code are both not 200 still succeeds
                // when its string code is "00000" or "200".
                if ("00000".equals(bean.code) || "200".equals(bean.code)) {
                    onResponse(cookBookResultBean.getData());
                    return;
                }
            }
            // Failures go through onError, using the status, or returnCode when the status is
            // unset, as the ApiException code.
            onError(new ApiException(cookBookResultBean.getStatus() != 0 ? cookBookResultBean.getStatus() : cookBookResultBean.getReturnCode(), cookBookResultBean.getMsg()));
        }
    }

    /**
     * Passing true here sends non-session failures to view.showFailView instead of a toast.
     */
    public BizCommonObserver(BaseView view, ViewPresenter presenter, boolean isShowError) {
        this.view = view;
        this.presenter = presenter;
        this.isShowError = isShowError;
    }

    /**
     * 全部请求执行完以后执行执行
     */
    public void onFinish() {
    }

    /**
     * 返回的数据
     */
    public abstract void onResponse(T result);

}
