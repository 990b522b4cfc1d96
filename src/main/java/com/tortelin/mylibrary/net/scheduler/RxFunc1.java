package com.tortelin.mylibrary.net.scheduler;

import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * flatMap step for chained calls: a successful reply goes on unchanged, any other becomes an
 * ApiException carrying its code, text and the reply itself.
 */
public class RxFunc1<T> implements Function<ResultBean<T>, ObservableSource<ResultBean<T>>> {
    @Override
    public ObservableSource<ResultBean<T>> apply(ResultBean<T> result) {
        if (result.getStatus() == 200 || result.getReturnCode() == 200) {
            return Observable.just(result);
        }
        int code = result.getStatus() != 0 ? result.getStatus() : result.getReturnCode();
        return Observable.error(new ApiException(code, result.getMsg(), result));
    }
}
