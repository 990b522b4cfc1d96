/*
 * Maps a CookBookResultBean to a one-shot Observable as an RxJava Function, suited to flatMap: a
 * success bean is emitted unchanged, and any other bean becomes an ApiException error.
 */
package com.tortelin.mylibrary.net.scheduler

import android.text.TextUtils
import com.tortelin.mylibrary.bean.CookBookResultBean
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Function

class CookBookRxResultFlat<T : CookBookResultBean<*>> : Function<CookBookResultBean<T>, Observable<*>> {
    override fun apply(result: CookBookResultBean<T>): Observable<*> {
        // Success is code "00000" or "200", or a status whose text is "200"; e.g. code "500" with
        // status 200 still passes.
        return Observable.create { emitter: ObservableEmitter<Any?> ->
            if (("00000" == result.code) || ("200" == result.code) || ("200" == result.status.toString())) {
                emitter.onNext(result)
            } else {
                // The error number comes from code when it is non-empty, otherwise from status.
                emitter.onError(ApiException(
                    if (!TextUtils.isEmpty(result.code)) result.code.toInt() else result.status.toString().toInt(),
                    result.msg
                ))
            }
            emitter.onComplete()
        }
    }


}
