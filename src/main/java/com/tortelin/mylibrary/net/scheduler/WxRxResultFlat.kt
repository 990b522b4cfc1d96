/*
 * Wraps a WxResultBean in a one-shot Observable: code 200 emits the bean unchanged, and any other
 * code emits an ApiException carrying that same code.
 */
package com.tortelin.mylibrary.net.scheduler

import android.text.TextUtils
import com.tortelin.mylibrary.bean.WxResultBean
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Function

class WxRxResultFlat<T : WxResultBean<*>> : Function<WxResultBean<T>, Observable<*>> {
    override fun apply(result: WxResultBean<T>): Observable<*> {
        return Observable.create { emitter: ObservableEmitter<Any?> ->
            if (result.code == 200) {
                emitter.onNext(result)
            } else {
                // A null message becomes empty text so the check below falls back to msg; e.g.
                // message null and msg "busy" gives "busy".
                var message = if(result.message == null)  "" else result.message
                if(TextUtils.isEmpty(message)){
                    message = result.msg
                }
                emitter.onError(ApiException(result.code, message))
            }
            emitter.onComplete()
        }
    }

}
