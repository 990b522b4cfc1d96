/*
 * Works the same way as ResponseTransformer, but on streams already typed as the inner MobBaseRes
 * body, with no outer mobBaseRes wrapper to unwrap. Upstream errors are first converted by
 * ApiExceptionKt.handleException. Each body then goes through ResponseFunction, which emits its
 * result when the code is 100 and otherwise signals an ApiException. List mode replaces a null
 * result with an empty ArrayList, and the default mode replaces it with a plain Object.
 */
package com.mimemex.baselib.retrofit.response;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mimemex.baselib.R;
import com.mimemex.baselib.data.ApiException;
import com.mimemex.baselib.data.ApiExceptionKt;
import com.mimemex.baselib.data.MimemexHttpResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class ResponseTransformer2 {
    //处理返回列表格式不同的返回值
    public static <T> ObservableTransformer<MimemexHttpResponse.MobBaseRes<T>, T> handleListResult() {
        return new MyListObservableTransformer<T>();
    }

    //转换返回值为自定义的Model
    public static<T> ObservableTransformer<MimemexHttpResponse.MobBaseRes<T>, T> handleResult() {
        return new MyObservableTransformer<T>();
    }

    public static class MyListObservableTransformer<T> implements ObservableTransformer<MimemexHttpResponse.MobBaseRes<T>, T> {

        @Override
        public ObservableSource<T> apply(Observable<MimemexHttpResponse.MobBaseRes<T>> responseObservable) {
            // Errors are converted before flatMap, so the ApiException built for a non-100 code is
            // not passed through handleException again.
            return responseObservable
                    .onErrorResumeNext(new ErrorResumeFunction<T>())
                    .flatMap(new ResponseFunction<T>(true));
        }
    }

    public static class MyObservableTransformer<T> implements ObservableTransformer<MimemexHttpResponse.MobBaseRes<T>, T> {

        @Override
        public ObservableSource<T> apply(Observable<MimemexHttpResponse.MobBaseRes<T>> responseObservable) {
            return responseObservable
                    .onErrorResumeNext(new ErrorResumeFunction<T>())
                    .flatMap(new ResponseFunction<T>());

        }

    }

    /**
     * Error-side counterpart typed on MobBaseRes<T>, so it can sit in front of this class's
     * flatMap step.
     */
    public static class ErrorResumeFunction<T> implements Function<Throwable, ObservableSource<MimemexHttpResponse.MobBaseRes<T>>> {
        @Override
        public ObservableSource<MimemexHttpResponse.MobBaseRes<T>> apply(Throwable throwable) {
            return Observable.error(ApiExceptionKt.handleException(throwable));
        }
    }

    public static class ResponseFunction<T> implements Function<MimemexHttpResponse.MobBaseRes<T>, ObservableSource<T>> {

        /**
         * true only through the one-argument constructor used by MyListObservableTransformer;
         * otherwise a null result becomes a bare Object.
         */
        public boolean listMode = false;

        public ResponseFunction() {
        }

        public ResponseFunction(boolean listMode) {
            this.listMode = listMode;
        }

        @Override
        public ObservableSource<T> apply(MimemexHttpResponse.MobBaseRes<T> httpResponse) {
            // Reads the code straight from the body; since RxJava never delivers a null item,
            // there is no wrapper check here.
            int code = httpResponse.getCode();
            if (httpResponse.success()) {
                // A null result under code 100 cannot be emitted as null, so list mode sends an
                // empty list instead and the default mode sends an Object.
                if (httpResponse.getResult() == null) {
                    if (listMode) {
                        return Observable.just((T) new ArrayList<T>());
                    } else {
                        return Observable.just((T) new Object());
                    }
                } else {
                    return Observable.just(httpResponse.getResult());
                }
            } else {
                // desc wins unless it is null or empty, then message is used, and the localized
                // network-error string covers both being null; for example, code 403 with desc
                // "Forbidden" gives ApiException("Forbidden", 403, null).
                String desc = httpResponse.getDesc();
                if (TextUtils.isEmpty(desc)) {
                    desc = httpResponse.getMessage();
                }
                return Observable.error(new ApiException(
                        desc == null ? Utils.getApp().getString(R.string.connect_distroom_network_err) : desc
                        , code, null));
            }
        }
    }
}
