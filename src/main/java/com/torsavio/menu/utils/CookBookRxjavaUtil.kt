package com.torsavio.menu.utils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Rx helpers of the cookbook pages.
 */
object CookBookRxjavaUtil {

    /**
     * Runs the requests side by side on io and emits one item on the main thread once every one
     * of them has emitted; the first failure goes to onError.
     */
    @JvmStatic
    fun zip(observables: List<Observable<Any>>, observer: Observer<Any>) {
        Observable.zip(observables) { Any() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
