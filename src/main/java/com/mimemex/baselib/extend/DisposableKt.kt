/*
 * Null-tolerant dispose helpers; null counts as already disposed, so disposeSafely skips it.
 */
@file:JvmName("DisposableKt")

package com.mimemex.baselib.extend

import io.reactivex.disposables.Disposable

/**
 * 释放
 */
fun Disposable?.disposeSafely() {
    if (!isDispose()) {
        this!!.dispose()
    }
}

/**
 * 判断是否释放
 */
fun Disposable?.isDispose(): Boolean {
    return this?.isDisposed ?: true
}
