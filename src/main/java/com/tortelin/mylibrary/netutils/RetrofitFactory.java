/*
 * Holds one OkHttpClient with 30-second connect, read and write timeouts, shared by every HttpApi
 * this singleton builds. changeBaseUrl and getHttpApi are synchronized on the instance, so
 * switching hosts and reading the api never interleave. getHttpApi falls back to the recipe host
 * when no URL was set yet, and toSubscribe runs both the request and its disposal on the IO
 * scheduler.
 */
package com.tortelin.mylibrary.netutils;

import com.tortelin.mylibrary.net.ServerUrlManager;
import com.tortelin.mylibrary.netutils.netapi.HttpApi;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The legacy recipe client behind NetSubscribe: one HttpApi on a base URL that each call sets
 * first with changeBaseUrl; replies come back raw to the caller's observer on the main thread.
 */
public class RetrofitFactory {
    private static final long TIMEOUT = 30;
    /**
     * volatile so the double-checked getInstance never hands another thread a half-built instance.
     */
    private static volatile RetrofitFactory sInstance;

    private final OkHttpClient mClient;
    private String mBaseUrl;
    private HttpApi mHttpApi;

    private RetrofitFactory() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    public static RetrofitFactory getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitFactory.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * Points the client at another host; the api is rebuilt only when the URL changes.
     */
    public synchronized void changeBaseUrl(String baseUrl) {
        // A null or unchanged URL keeps the current api, so calling this before every request
        // costs nothing while the host stays the same.
        if (baseUrl == null || baseUrl.equals(mBaseUrl)) {
            return;
        }
        mBaseUrl = baseUrl;
        mHttpApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(HttpApi.class);
    }

    public synchronized HttpApi getHttpApi() {
        if (mHttpApi == null) {
            // First use builds on the recipe URL; if that URL is null, changeBaseUrl returns early
            // and this returns null.
            changeBaseUrl(ServerUrlManager.getCookBookUrl());
        }
        return mHttpApi;
    }

    public <T> void toSubscribe(Observable<T> observable, Observer<T> observer) {
        // unsubscribeOn moves the work of a disposal off the caller's thread onto IO.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
