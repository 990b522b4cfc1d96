/*
 * Subclasses supply onResponse and may override onFinish, which runs once after either outcome.
 * onNext turns a failing business status into an ApiException and passes it to onError, which
 * hides loading, handles the code, then calls onFinish; onComplete does the same for success.
 * Network and parse failures take their code and message from ErrorTypeConst.
 */
package com.torsavio.menu.data;

import com.google.gson.JsonParseException;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.dialog.LogOffByOtherDialogHelper;
import com.tortelin.mylibrary.event.LoginOutEvent;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.net.ErrorTypeConst;
import com.tortelin.mylibrary.net.scheduler.ApiException;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.toast.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of the cookbook host's replies bound to a page: the request is disposed with the
 * presenter, the loading state ends with it, and success (status 200, or code "00000"/"200")
 * hands the data to onResponse. With isRefresh a failure shows the page's fail view (a first load
 * or a refresh has nothing else to show); otherwise it is a toast.
 */
public abstract class CookBookBizCommonObserver<T> implements Observer<CookBookResultBean<T>> {

    private final BaseView view;
    private final ViewPresenter presenter;
    private final boolean isRefresh;
    /**
     * Set when onNext turned a reply into an error; onComplete then does nothing, because onError
     * has already hidden loading and called onFinish.
     */
    private boolean isBizError;

    public CookBookBizCommonObserver(BaseView view, ViewPresenter presenter) {
        this(view, presenter, false);
    }

    public CookBookBizCommonObserver(BaseView view, ViewPresenter presenter, boolean isRefresh) {
        this.view = view;
        this.presenter = presenter;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Adding the Disposable lets the presenter dispose of this request together with its other
        // subscriptions; without a presenter the request is not tracked.
        if (presenter != null && presenter.mSubscriptions != null) {
            presenter.mSubscriptions.add(d);
        }
    }

    @Override
    public void onNext(CookBookResultBean<T> result) {
        // Either form counts as success: e.g. status 200 with any code, or code "00000" with
        // another status.
        if (200 == result.getStatus() || "00000".equals(result.code) || "200".equals(result.code)) {
            onResponse(result.getData());
        } else {
            isBizError = true;
            // The stream still calls onComplete after this onNext, which is why isBizError is set
            // before calling onError.
            onError(new ApiException(result.getStatus(), result.getMsg()));
        }
    }

    @Override
    public void onError(Throwable e) {
        if (view != null) {
            view.hideLoading();
        }
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            // 401 and 901 bypass showError: both clear the stored login, 401 also posts
            // LoginOutEvent and opens the login route, and 901 shows a dialog with the server's
            // message.
            if (401 == exception.getReturnCode()) {
                UserLocalDataUtil.logout(App.getContext());
                EventBus.getDefault().post(new LoginOutEvent());
                RouterUtil.excuter("huofen://account/login");
            } else if (901 == exception.getReturnCode()) {
                UserLocalDataUtil.logout(App.getContext());
                LogOffByOtherDialogHelper.getInstance().showDialog(exception.getMsg());
            } else {
                showError(exception.getReturnCode(), exception.getMsg());
            }
        } else {
            // Other throwables start as -1 with a generic message; e.g. a SocketTimeoutException
            // takes NET_ERROR's code and message, and a Gson JsonParseException takes
            // DATA_ERROR's.
            int code = -1;
            String msg = "请求失败，请稍后再试";
            if (e instanceof UnknownHostException || e instanceof SocketException || e instanceof SocketTimeoutException) {
                code = ErrorTypeConst.NET_ERROR.getCode();
                msg = ErrorTypeConst.NET_ERROR.getDefaltMsg();
            } else if (e instanceof JsonParseException) {
                code = ErrorTypeConst.DATA_ERROR.getCode();
                msg = ErrorTypeConst.DATA_ERROR.getDefaltMsg();
            }
            showError(code, msg);
        }
        // onFinish runs on every error path, including 401 and 901.
        onFinish();
    }

    private void showError(int code, String msg) {
        // Without a view, even a refresh failure falls back to a toast.
        if (isRefresh && view != null) {
            view.showFailView(code, msg);
        } else {
            ToastHelper.toast(msg);
        }
    }

    @Override
    public void onComplete() {
        if (isBizError) {
            return;
        }
        if (view != null) {
            view.hideLoading();
        }
        onFinish();
    }

    /**
     * Called once the request ends, after success or failure.
     */
    public void onFinish() {
    }

    public abstract void onResponse(T data);
}
