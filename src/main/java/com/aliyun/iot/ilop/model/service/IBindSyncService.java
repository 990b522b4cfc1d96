/*
 * Retrofit endpoints for binding, unbinding, listing and renaming devices and for reading their
 * OTA and status data. Two response envelopes appear: the linkSmart/wx paths unwrap as
 * WxResultBean, the user/link paths as ResultBean. Relative paths resolve against the base URL of
 * the Retrofit instance, while the OTA and status calls carry absolute URLs that replace it. With
 * the RxJava adapter each returned Observable is cold and sends its HTTP request on subscription,
 * so subscribing twice sends the request twice.
 */
package com.aliyun.iot.ilop.model.service;

import com.aliyun.iot.ilop.model.HxrBatchBindBody;
import com.aliyun.iot.ilop.model.HxrBindListBody;
import com.aliyun.iot.ilop.model.HxrDeviceInfoEntity;
import com.aliyun.iot.ilop.model.HxrDeviceStatusInfoEntity;
import com.aliyun.iot.ilop.model.HxrOtaProgressEntity;
import com.aliyun.iot.ilop.model.HxrToBindBody;
import com.aliyun.iot.ilop.model.HxrUnBindBody;
import com.aliyun.iot.ilop.model.HxrUserBindListBody;
import com.aliyun.iot.ilop.model.YunmiRenameBody;
import com.aliyun.iot.ilop.mimemex.data.YunMiBindDeviceEntity;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.WxResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface IBindSyncService {

    @POST("api/linkSmart/wx/v1/device/appBind")
    @NotNull
    Observable<WxResultBean<Object>> postAppBindDeviceInfo(@Body @NotNull HxrBindListBody body);

    /**
     * The int source is a primitive, so the source query parameter is always sent, even as 0; a
     * POST overload with the same name takes a body instead.
     */
    @GET("api/linkSmart/wx/v1/device/getList")
    @NotNull
    Observable<WxResultBean<ArrayList<HxrDeviceInfoEntity>>> requestHxrBindDeviceList(@Query("userId") @NotNull String userId, @Query("source") int source);

    @GET("api/linkSmart/wx/v1/device/getByDid")
    @NotNull
    Observable<WxResultBean<HxrDeviceInfoEntity>> getInfoByDid(@Query("did") @NotNull String did);


    /**
     * Nothing in the signature identifies the user, unlike requestHxrBindDeviceList, which passes
     * userId explicitly.
     */
    @GET("api/user/link/myDevices")
    @NotNull
    Observable<ResultBean<ArrayList<HxrDeviceInfoEntity>>> requestHxrBindDevices();

    /**
     * Takes the same HxrUnBindBody as postUnBindDeviceInfo but goes to the user/link path and
     * unwraps as ResultBean instead of WxResultBean.
     */
    @POST("api/user/link/deviceUnbind")
    @NotNull
    Observable<ResultBean<Object>> hxrUnBindDevice(@Body @NotNull HxrUnBindBody body);

    @POST("api/user/link/deviceBind")
    @NotNull
    Observable<ResultBean<HxrDeviceInfoEntity>> hxrBindDevice(@Body @NotNull HxrToBindBody body);


    @POST("api/linkSmart/wx/v1/device/unBind")
    @NotNull
    Observable<WxResultBean<Object>> postUnBindDeviceInfo(@Body @NotNull HxrUnBindBody body);

    @GET("api/linkSmart/wx/v1/device/getYunMiList")
    @NotNull
    Observable<WxResultBean<ArrayList<YunMiBindDeviceEntity>>> requestHxrBindYunmiDeviceList(@Query("userId") @NotNull String userId, @Query("source") int source);

    @POST("api/linkSmart/wx/v1/device/reName")
    @NotNull
    Observable<WxResultBean<Object>> updateYunmiDeviceNameToHxr(@Body @NotNull YunmiRenameBody body);

    @POST("api/linkSmart/wx/v1/device/appBatchBind")
    @NotNull
    Observable<WxResultBean<Object>> postBatchBind(@Body @NotNull HxrBatchBindBody body);

    /**
     * Shares its name with the GET list call; Java picks the overload by argument type, so passing
     * an HxrUserBindListBody selects this POST with a serialized body instead of query parameters.
     */
    @POST("api/linkSmart/wx/v1/device")
    @NotNull
    Observable<WxResultBean<ArrayList<HxrDeviceInfoEntity>>> requestHxrBindDeviceList(@Body @NotNull HxrUserBindListBody body);

    /**
     * Same body type and result shape as the POST list call, only at the deviceYunMi path.
     */
    @POST("api/linkSmart/wx/v1/deviceYunMi")
    @NotNull
    Observable<WxResultBean<ArrayList<HxrDeviceInfoEntity>>> requestHxrBindDeviceListWithYunmi(@Body @NotNull HxrUserBindListBody body);

    @GET("https://service.example/api/iot/ota/updates/getOtaStatusByIotId")
    @NotNull
    Observable<WxResultBean<HxrOtaProgressEntity>> getOtaProgress(@Query("iotId") @NotNull String iotId);

    /**
     * Each map entry becomes one query parameter, in HashMap iteration order; Retrofit rejects a
     * null key or value while building the request.
     */
    @GET("https://service.example/api/iot/device/latestStatus/getStatusByIotId")
    @NotNull
    Observable<WxResultBean<HxrDeviceStatusInfoEntity>> requestDeviceStatusInfo(@QueryMap @NotNull HashMap<String, String> params);

}
