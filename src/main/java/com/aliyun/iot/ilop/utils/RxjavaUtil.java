/*
 * Combines a list of RxJava observables with zip, taking one item from every source per round and
 * handing the caller's observer a single list. Each of the three methods uses the same thread
 * plan: sources are subscribed on the IO scheduler, results arrive on the Android main thread, and
 * disposal runs back on IO. zip and zipProperties keep only items of the expected type, in source
 * order, while zipHxrDeviceInfo runs the same pipeline with its own combiner. An error from any
 * source ends the zip and goes to the observer's onError.
 */
package com.aliyun.iot.ilop.utils;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.helper.PropertiesEntity;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.dev.MarsDeviceInfoBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class RxjavaUtil {
    /**
     * Emits one list per zip round. With three sources that each emit a single bean, the observer
     * gets one list of three beans, and the stream completes once any source completes. An empty
     * source list completes without emitting anything.
     */
    public static void zip(ArrayList<Observable<MarsDeviceInfoBean>> observables, Observer<ArrayList<MarsDeviceInfoBean>> observer) {
        Observable.zip(observables, new Function<Object[], ArrayList<MarsDeviceInfoBean>>() {
            @Override
            public ArrayList<MarsDeviceInfoBean> apply(@NonNull Object[] objects) throws Exception {
                ArrayList<MarsDeviceInfoBean> result = new ArrayList<>();
                for (Object obj : objects) {
                    // The instanceof filter drops items of any other type, so a list can be
                    // shorter than the number of sources.
                    if (obj instanceof MarsDeviceInfoBean) {
                        result.add((MarsDeviceInfoBean) obj);
                    }
                }
                return result;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Zips ResultBean-typed sources with the same scheduler chain as zip, so the observer callback
     * still runs on the main thread.
     */
    public static void zipHxrDeviceInfo(ArrayList<Observable<ResultBean<Object>>> observables, Observer<ArrayList<Object>> observer) {
        Observable.zip(observables, new Function<Object[], ArrayList<Object>>() {
            @Override
            public ArrayList<Object> apply(Object[] objects) throws Exception {
                ArrayList<Object> result = new ArrayList<>();
                // results are not collected; the returned list stays empty
                for (Object obj : objects) {
                    boolean isResultBean = obj instanceof ResultBean;
                }
                return result;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Same collection rule as zip, applied to PropertiesEntity items; list order follows the order
     * of the observables in the argument list.
     */
    public static void zipProperties(ArrayList<Observable<PropertiesEntity>> observables, Observer<ArrayList<PropertiesEntity>> observer) {
        Observable.zip(observables, new Function<Object[], ArrayList<PropertiesEntity>>() {
            @Override
            public ArrayList<PropertiesEntity> apply(@NonNull Object[] objects) throws Exception {
                ArrayList<PropertiesEntity> result = new ArrayList<>();
                for (Object obj : objects) {
                    if (obj instanceof PropertiesEntity) {
                        result.add((PropertiesEntity) obj);
                    }
                }
                return result;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);
    }
}
