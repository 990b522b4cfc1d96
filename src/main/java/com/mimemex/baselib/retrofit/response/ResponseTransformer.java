/*
 * Provides RxJava transformers, applied with compose, that unwrap MimemexHttpResponse streams into
 * the payload type T. Each transformer first maps any upstream error through
 * ApiExceptionKt.handleException. It then flatMaps each envelope through ResponseFunction, which
 * emits the body's result when the code is 100 and otherwise signals an ApiException carrying the
 * server's code and text. The two factories differ only in what stands in for a null result: an
 * empty ArrayList in list mode, a bare Object otherwise.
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

public class ResponseTransformer {
    public static final int RESPONSE_TOKEN_EXPIRED_EXCEPTION = 919;

    //处理返回列表格式不同的返回值
    public static <T> ObservableTransformer<MimemexHttpResponse<T>, T> handleListResult() {
        return new MyListObservableTransformer<T>();
    }

    //转换返回值为自定义的Model
    public static<T> ObservableTransformer<MimemexHttpResponse<T>, T> handleResult() {
        return new MyObservableTransformer<T>();
    }

    public static class MyListObservableTransformer<T> implements ObservableTransformer<MimemexHttpResponse<T>, T> {

        @Override
        public ObservableSource<T> apply(Observable<MimemexHttpResponse<T>> responseObservable) {
            // onErrorResumeNext comes before flatMap, so only network or parsing errors pass
            // through handleException; the ApiException raised later by ResponseFunction reaches
            // the subscriber as it is.
            return responseObservable
                    .onErrorResumeNext(new ErrorResumeFunction<T>())
                    .flatMap(new ResponseFunction<T>(true));
        }
    }

    public static class MyObservableTransformer<T> implements ObservableTransformer<MimemexHttpResponse<T>, T> {

        @Override
        public ObservableSource<T> apply(Observable<MimemexHttpResponse<T>> responseObservable) {
            return responseObservable
                    .onErrorResumeNext(new ErrorResumeFunction<T>())
                    .flatMap(new ResponseFunction<T>());

        }

    }

    /**
     * Keeps the stream typed as MimemexHttpResponse<T> while swapping the throwable for whatever
     * handleException returns.
     */
    public static class ErrorResumeFunction<T> implements Function<Throwable, ObservableSource<MimemexHttpResponse<T>>> {
        @Override
        public ObservableSource<MimemexHttpResponse<T>> apply(Throwable throwable) {
            return Observable.error(ApiExceptionKt.handleException(throwable));
        }
    }

    public static class ResponseFunction<T> implements Function<MimemexHttpResponse<T>, ObservableSource<T>> {

        /**
         * Left false by the no-argument constructor, which gives the bare-Object fallback for a
         * null result.
         */
        public boolean listMode=false;

        public ResponseFunction() {
        }

        public ResponseFunction(boolean listMode) {
            this.listMode = listMode;
        }

        @Override
        public ObservableSource<T> apply(MimemexHttpResponse<T> httpResponse) {
            // The code is read first so a failure can pass it on; for example, code 500 yields an
            // ApiException with code 500. If mobBaseRes is null, this throws a
            // NullPointerException, which flatMap emits as onError without going through
            // handleException.
            int code=httpResponse.getMobBaseRes().getCode();
            if (httpResponse.getMobBaseRes().success()) {
                // RxJava 2 does not allow null items, so a successful reply with no result emits a
                // placeholder instead of failing.
                if(httpResponse.getMobBaseRes().getResult()==null){
                    if(listMode){
                        return Observable.just((T) new ArrayList<T>());
                    }else{
                        return Observable.just((T)new Object());
                    }
                }else{
                    return Observable.just(httpResponse.getMobBaseRes().getResult());
                }
            } else {
                // Picks the text: desc "" with message "Login required" gives "Login required",
                // and if both are null the app's connect_distroom_network_err string is used.
                String desc=httpResponse.getMobBaseRes().getDesc();
                if(TextUtils.isEmpty(desc)){
                    desc=httpResponse.getMobBaseRes().getMessage();
                }
                return Observable.error(new ApiException(
                        desc == null ? Utils.getApp().getString(R.string.connect_distroom_network_err) : desc
                        , code, null));
            }
        }
    }
}
