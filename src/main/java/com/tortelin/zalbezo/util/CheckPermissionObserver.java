package com.tortelin.zalbezo.util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a permission request (RxPermissions.request): the caller handles only the granted / refused answer.
 */
public abstract class CheckPermissionObserver implements Observer<Boolean> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
