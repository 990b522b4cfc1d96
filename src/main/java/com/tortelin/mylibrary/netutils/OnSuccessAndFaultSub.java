package com.tortelin.mylibrary.netutils;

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

    public OnSuccessAndFaultSub(OnSuccessAndFaultListener listener) {
        mListener = listener;
    }

    @Override
    public void onNext(ResponseBody body) {
        String result;
        try {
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
        if (mListener != null) {
            mListener.onFault(msg);
        }
    }

    @Override
    public void onComplete() {
    }
}
