/*
 * Ties a progress dialog to the life of one legacy request. onStart may show the dialog when the
 * context is a live Activity, and onError and onComplete both close it through dismissProgress. A
 * body that cannot be read is sent through onError, so the listener hears onFault and the dialog
 * closes instead of onSuccess firing.
 */
package com.tortelin.mylibrary.netutils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.tortelin.mylibrary.logger.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Observer for the legacy recipe calls (NetSubscribe): reads the reply body as text for onSuccess
 * and turns a failure into a message for onFault.
 */
public class OnSuccessAndFaultSub extends DisposableObserver<ResponseBody> {
    private final OnSuccessAndFaultListener mListener;
    private final Context mContext;
    /**
     * Set only while a dialog is shown; dismissProgress clears it, so a second dismissal does
     * nothing.
     */
    private ProgressDialog mProgressDialog;

    public OnSuccessAndFaultSub(OnSuccessAndFaultListener listener) {
        this(listener, null);
    }

    /**
     * With a screen's context, a progress dialog shows while the call runs.
     */
    public OnSuccessAndFaultSub(OnSuccessAndFaultListener listener, Context context) {
        mListener = listener;
        mContext = context;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A finishing Activity cannot host a new dialog, and a context that is not an Activity, or
        // null, shows none.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            // Indeterminate and cancelable, so the user can close it with back.
            mProgressDialog = ProgressDialog.show(mContext, null, "加载中...", true, true);
        }
    }

    private void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    @Override
    public void onNext(ResponseBody body) {
        String result;
        try {
            // string() reads the whole body into memory; a read failure goes to onError so the
            // dialog closes and onFault fires.
            result = body.string();
        } catch (IOException e) {
            onError(e);
            return;
        }
        if (mListener != null) {
            mListener.onSuccess(result);
        }
    }

    @Override
    public void onError(Throwable e) {
        String msg;
        // Checks run in order: timeout, then no connection or unknown host, then an HTTP status,
        // where a 500 reply gives the message ending in (500); anything else uses the exception's
        // own message, or a fixed fallback when it has none.
        if (e instanceof SocketTimeoutException) {
            msg = "网络连接超时，请检查网络";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            msg = "网络连接失败，请检查网络";
        } else if (e instanceof HttpException) {
            msg = "服务器异常(" + ((HttpException) e).code() + ")";
        } else {
            msg = e.getMessage() == null ? "请求失败" : e.getMessage();
        }
        Logger.t("OnSuccessAndFaultSub").e(msg);
        dismissProgress();
        if (mListener != null) {
            mListener.onFault(msg);
        }
    }

    @Override
    public void onComplete() {
        // onNext leaves the dialog up; a stream that ends normally closes it here.
        dismissProgress();
    }
}
