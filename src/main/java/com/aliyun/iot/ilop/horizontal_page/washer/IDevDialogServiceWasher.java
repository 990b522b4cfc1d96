/*
 * Retrofit service for the washer statistics endpoint. getWashData sends each map entry as a query
 * parameter on a GET relative to the client's base URL. It emits the wrapped WashDataEntry as an
 * RxJava Observable.
 */
package com.aliyun.iot.ilop.horizontal_page.washer;

import com.aliyun.iot.ilop.horizontal_page.washer.data.WashDataEntry;
import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface IDevDialogServiceWasher {
    @NotNull
    @GET("menu-anon/getStatisticsWash")
    Observable<CookBookResultBean<WashDataEntry>> getWashData(@QueryMap @NotNull HashMap<String, Object> params);
}
