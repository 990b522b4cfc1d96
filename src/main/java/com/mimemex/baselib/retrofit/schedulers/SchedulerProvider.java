package com.mimemex.baselib.retrofit.schedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switches of the Viot base requests.
 */
public class SchedulerProvider {

    /**
     * The request runs on the io scheduler and its result is delivered on the main thread.
     */
    public static class SchedulersTransformer1<T> implements ObservableTransformer<T, T> {
        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Work and delivery both stay on io threads.
     */
    public static class SchedulersTransformer2<T> implements ObservableTransformer<T, T> {
        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
        }
    }
}
