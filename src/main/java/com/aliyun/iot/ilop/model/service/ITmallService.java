/*
 * Declares one GET to an absolute http URL that replaces the base URL, sends every map entry as a
 * query parameter, and unwraps the response as DeviceResultBean of TmallEntry.
 */
package com.aliyun.iot.ilop.model.service;

import com.aliyun.iot.ilop.model.DeviceResultBean;
import com.aliyun.iot.ilop.model.TmallEntry;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ITmallService {

    @GET("http://recipes.example/application/app/corpus")
    Observable<DeviceResultBean<TmallEntry>> getCorpus(@QueryMap HashMap<String, String> params);
}
