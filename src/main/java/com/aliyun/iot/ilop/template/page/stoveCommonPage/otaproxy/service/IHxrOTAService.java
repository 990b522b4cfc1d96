/*
 * Retrofit declarations for the firmware-update endpoints. Each call returns an RxJava Observable
 * of a CookBookResultBean, so no request is sent until something subscribes. Every path is an
 * absolute URL, so Retrofit ignores the client's base URL for these calls.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service;

import com.aliyun.iot.ilop.model.HxrOtaProgressEntity;
import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface IHxrOTAService {

    /**
     * Each map entry becomes one query parameter.
     */
    @GET("https://club.stove-vendor.example/api/iot/ota/updates/list")
    @NotNull
    Observable<CookBookResultBean<ArrayList<HxrOtaResultEntity>>> requestHxrOtaList(
            @QueryMap @NotNull HashMap<String, String> map
    );

    @GET("https://club.stove-vendor.example/api/iot/ota/app/getCurrentOtaRequests")
    @NotNull
    Observable<CookBookResultBean<HxrOtaResultParentEntity>> getCurrentOtaRequestsByPKDN(
            @Query("productKey") @NotNull String productKey,
            @Query("deviceName") @NotNull String deviceName
    );

    /**
     * All ids travel as a single query string, so callers join several ids themselves.
     */
    @GET("https://club.stove-vendor.example/api/iot/ota/app/getOtaStatusByIds")
    @NotNull
    Observable<CookBookResultBean<ArrayList<HxrOtaResultEntity>>> getOtaStatusByIds(
            @Query("ids") @NotNull String ids
    );

    /**
     * Progress is looked up by iotId and comes back as a list of progress entities, not result
     * entities.
     */
    @GET("https://club.stove-vendor.example/api/iot/ota/updates/getOtaStatusByIotId")
    @NotNull
    Observable<CookBookResultBean<ArrayList<HxrOtaProgressEntity>>> getOtaProgress(
            @Query("iotId") @NotNull String iotId
    );

    @FormUrlEncoded
    @POST("https://club.stove-vendor.example/api/iot/ota/app/ackByIds")
    @NotNull
    Observable<CookBookResultBean<Object>> confirmOtaUpdate(
            @Field("ids") @NotNull String ids
    );

    /**
     * Unlike the ack call, this call sends one int id. The Object payload means the reply data is
     * not mapped to a specific type.
     */
    @FormUrlEncoded
    @POST("https://club.stove-vendor.example/api/iot/ota/app/doOneJob")
    @NotNull
    Observable<CookBookResultBean<Object>> confirmOneTaskOtaUpdate(
            @Field("id") int id
    );

}
