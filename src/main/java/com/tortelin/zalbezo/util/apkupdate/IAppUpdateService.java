/*
 * Retrofit endpoint that sends a GET to config/upgrade with the given query map and emits the
 * server's ResultBean wrapping an UpdateBean.
 */
package com.tortelin.zalbezo.util.apkupdate;

import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface IAppUpdateService {
    @GET("config/upgrade")
    Observable<ResultBean<UpdateBean>> checkAppVersion(@QueryMap HashMap<String, String> params);
}
