/*
 * Retrofit calls that update, list and delete cooking history entries under the menu-anon path,
 * each unwrapped as CookBookResultBean. Update and delete send typed bodies, while the list query
 * takes a free-form map.
 */
package com.aliyun.iot.ilop.model.service;

import com.aliyun.iot.ilop.model.CookHistoryListEntity;
import com.aliyun.iot.ilop.model.DeleteCookHistoryBody;
import com.aliyun.iot.ilop.model.UpdateCookHistoryBody;
import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ICookHistoryService {

    @POST("menu-anon/updateCookHistory")
    @NotNull
    Observable<CookBookResultBean<Object>> updateCookHistory(@Body @NotNull UpdateCookHistoryBody body);

    /**
     * Each map entry becomes a query parameter; a null key or value makes Retrofit throw before
     * anything is sent.
     */
    @GET("menu-anon/getCookHistoryList")
    @NotNull
    Observable<CookBookResultBean<CookHistoryListEntity>> requestCookHistory(@QueryMap @NotNull HashMap<String, Object> params);

    @POST("menu-anon/deleteCookHistoryList")
    @NotNull
    Observable<CookBookResultBean<Object>> deleteCookHistory(@Body @NotNull DeleteCookHistoryBody body);
}
