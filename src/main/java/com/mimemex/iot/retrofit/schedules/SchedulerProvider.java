/*
 * Supplies RxJava schedulers and ready-made transformers that choose where a stream subscribes and
 * where its items are delivered.
 */
package com.mimemex.iot.retrofit.schedules;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerProvider {
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // Work subscribes on the IO pool and items are delivered on the Android main thread;
        // subscribeOn affects the source wherever it sits in the chain.
        return  observable-> observable.observeOn(ui()).subscribeOn(io());
    }

    public static <T> ObservableTransformer<T, T> applySchedulers2() {
        // Same as above, but delivery also stays on the IO pool, so downstream code never runs on
        // the main thread.
        return  observable-> observable.observeOn(io()).subscribeOn(io());
    }


    public static Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler computation() {
        return Schedulers.computation();
    }

    public static Scheduler io() {
        return Schedulers.io();
    }
}
