/*
 * A Retrofit interface for wash-history records, with relative menu-anon paths resolved against
 * the base URL of the Retrofit instance that creates it. Each method returns an RxJava Observable
 * of ResultBean, so no request runs until something subscribes. The list call sends its map as
 * query parameters, and update and delete send a DTO as the request body.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory;

import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryData;
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryDeleteDTO;
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryUpdateDTO;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IWashHistoryService {

    @NotNull
    @GET("menu-anon/getWishHistoryList")
    Observable<ResultBean<WashHistoryData>> getWashHistoryList(@NotNull @QueryMap HashMap<String, Object> params);

    @NotNull
    @POST("menu-anon/updateWishHistory")
    Observable<ResultBean<Object>> updateWashHistory(@NotNull @Body WashHistoryUpdateDTO washHistoryUpdateDTO);

    @NotNull
    @POST("menu-anon/deleteWishList")
    Observable<ResultBean<Object>> deleteWashList(@NotNull @Body WashHistoryDeleteDTO washHistoryDeleteDTO);
}
