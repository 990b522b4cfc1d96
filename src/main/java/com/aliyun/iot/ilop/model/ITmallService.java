/*
 * Declares a Retrofit GET that sends every map entry as a query parameter and emits the wrapped
 * result as an Observable.
 */
package com.aliyun.iot.ilop.model;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ITmallService {

    @GET("http://cook.vendor.example/application/app/corpus")
    Observable<DeviceResultBean<TmallEntry>> getCorpus(@QueryMap HashMap<String,String> hashMap);
}
