package com.tortelin.mylibrary.net.scheduler;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.WxResultBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switches for the API calls: the request runs on the IO scheduler and the reply arrives
 * on the main thread (or, for the *_background forms, stays off it). The type parameter is the
 * payload of the reply envelope.
 */
public class RxSchedulers {

    private RxSchedulers() {
    }

    public static <T> ObservableTransformer<ResultBean<T>, ResultBean<T>> io_main() {
        return new ObservableTransformer<ResultBean<T>, ResultBean<T>>() {
            @Override
            public ObservableSource<ResultBean<T>> apply(Observable<ResultBean<T>> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<CookBookResultBean<T>, CookBookResultBean<T>> cook_io_main() {
        return new ObservableTransformer<CookBookResultBean<T>, CookBookResultBean<T>>() {
            @Override
            public ObservableSource<CookBookResultBean<T>> apply(Observable<CookBookResultBean<T>> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * For callers that are not on a screen (services, helpers): the reply stays on the IO thread.
     */
    public static <T> ObservableTransformer<CookBookResultBean<T>, CookBookResultBean<T>> cook_io_background() {
        return new ObservableTransformer<CookBookResultBean<T>, CookBookResultBean<T>>() {
            @Override
            public ObservableSource<CookBookResultBean<T>> apply(Observable<CookBookResultBean<T>> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
            }
        };
    }

    public static <T> ObservableTransformer<WxResultBean<T>, WxResultBean<T>> wx_io_main() {
        return new ObservableTransformer<WxResultBean<T>, WxResultBean<T>>() {
            @Override
            public ObservableSource<WxResultBean<T>> apply(Observable<WxResultBean<T>> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
