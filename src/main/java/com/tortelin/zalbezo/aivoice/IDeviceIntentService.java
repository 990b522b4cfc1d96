/*
 * Retrofit GET calls for knowledge-base commands; the caller's map becomes the query parameters
 * and each reply arrives wrapped in ResultBean inside an RxJava Observable.
 */
package com.tortelin.zalbezo.aivoice;

import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface IDeviceIntentService {

    @NotNull
    @GET("knowledgeBase/command/getAll")
    Observable<ResultBean<DeviceCommandAllEntity>> requestAll(@QueryMap @NotNull HashMap<String, Object> params);

    /**
     * Returns a list of command entries rather than one aggregate entity.
     */
    @NotNull
    @GET("knowledgeBase/command/getCommand")
    Observable<ResultBean<ArrayList<DeviceCommandEntity>>> requestControl(@QueryMap @NotNull HashMap<String, Object> params);


}
