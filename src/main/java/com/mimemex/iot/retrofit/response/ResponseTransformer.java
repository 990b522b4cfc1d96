/*
 * Unwraps MimemexHttpResponse streams into their result values for RxJava callers. The transformer
 * first maps transport errors to ApiException through CustomException, then flat-maps each reply:
 * status code 100 yields the result, and any other code becomes an ApiException carrying the
 * reply's desc and code.
 */
package com.mimemex.iot.retrofit.response;

import com.mimemex.iot.retrofit.MimemexHttpResponse;
import com.mimemex.iot.retrofit.exception.ApiException;
import com.mimemex.iot.retrofit.exception.CustomException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * 统一处理返回的ViomiHttpResponse对象
 */
public class ResponseTransformer {

    public static <T> ObservableTransformer<MimemexHttpResponse<T>, T> handleResult() {
        return new MyObservableTransformer<T>();
    }

    public static class MyObservableTransformer<T>
            implements ObservableTransformer<MimemexHttpResponse<T>, T> {

        @Override public ObservableSource<T> apply(Observable<MimemexHttpResponse<T>> upstream) {
            // Error mapping sits before flatMap, so it only sees upstream failures; an
            // ApiException raised by ResponseFunction reaches subscribers as it is.
            return upstream
                    .onErrorResumeNext(new ErrorResumeFunction())     //onErrorResumeNext 拦截onError的事件，将错误或者异常进行统一处理
                    .flatMap(new ResponseFunction());
        }
    }

    public static class ErrorResumeFunction<T>
            implements Function<Throwable, ObservableSource<MimemexHttpResponse<T>>> {

        @Override public ObservableSource<MimemexHttpResponse<T>> apply(
                Throwable throwable) {
            // 可以从异常Throwable 中解析出具体的异常信息，最后抛给下游，一般是这样处理
            ApiException apiException = CustomException.handleException(throwable);
            return Observable.error(apiException);
        }
    }

    public static class ResponseFunction<T> implements Function<MimemexHttpResponse<T>, ObservableSource<T>> {

        @Override public ObservableSource<T> apply(
                MimemexHttpResponse<T> tBaseMobRes) {
            int code = tBaseMobRes.getCode();
            if (code== 100 ) { // 请求成功
                // RxJava 2 rejects null items, so a successful reply with no result emits a
                // placeholder object instead.
                if(tBaseMobRes.getResult() == null) {
                    return Observable.just((T)new Object());
                }
                return Observable.just(tBaseMobRes.getResult());
            }
            else {
                // No cause is attached; code 200 with desc "x" surfaces as an ApiException with
                // message "x" and code 200.
                return Observable.error(new ApiException(tBaseMobRes.getDesc(),code, null));
            }
        }
    }
}
