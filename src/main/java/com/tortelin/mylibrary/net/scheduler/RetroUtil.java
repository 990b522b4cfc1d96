/*
 * Wraps a response bean in an Observable that emits it when its status or return code is 200, and
 * otherwise errors with an ApiException.
 */
package com.tortelin.mylibrary.net.scheduler;

import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RetroUtil {

    /**
     * 扁平化 ObservableSource 的原始数据
     *
     * @param result 接口返回结果
     * @param <T>    泛型
     * @return 扁平化ObservableSource
     */
    public static <T> Observable<T> flatResult(final ResultBean<T> result) {

        return Observable.create
                (
                        new ObservableOnSubscribe() {
                            // The raw emitter emits the ResultBean itself, not a T taken from it.
                            public void subscribe(ObservableEmitter e) throws Exception {

                                // Either field at 200 passes, e.g. status 200 with returnCode 0.
                                if (result.getStatus() == 200 || result.getReturnCode() == 200) {

                                    e.onNext(result);

                                } else {
                                    // Return code wins over status: 500 and 404 give 500, 0 and
                                    // 404 give 404, and both 0 leave 0.
                                    int returnCode = 0;
                                    if (result.getReturnCode() != 0) {
                                        returnCode = result.getReturnCode();
                                    } else if (result.getStatus() != 0) {
                                        returnCode = result.getStatus();
                                    }
                                    e.onError(new ApiException(returnCode, result.getMsg(), result));
                                }
                                // After onError the emitter ignores this call, so subscribers get
                                // the bean then completion, or only the error.
                                e.onComplete();
                            }
                        }
                );

    }


}
