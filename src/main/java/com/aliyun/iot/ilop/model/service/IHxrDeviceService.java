/*
 * Retrofit calls for device catalog data and smart scenes, all relative to the base URL and
 * wrapped in ResultBean. Catalog calls list accepted devices and look up configuration and
 * network-setup info by a deviceType string. Scene calls list, fetch, save, toggle and delete
 * scenes and read appointment times. The {id} and {userSceneId} path segments take ints, while
 * getMySmartSceneList takes a string.
 */
package com.aliyun.iot.ilop.model.service;

import com.aliyun.iot.ilop.homepage.data.SceneSwitchBody;
import com.aliyun.iot.ilop.model.HxrDeviceCategoryInfoEntity;
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity;
import com.aliyun.iot.ilop.model.HxrDeviceConnectInfoEntity;
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneUserWebDTO;
import com.tortelin.mylibrary.bean.HxrCommonListBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.dev.GeneralSmartSceneEntity;
import com.tortelin.mylibrary.dev.SmartSceneEntity;
import com.tortelin.mylibrary.dev.SmartSceneEntityNew;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IHxrDeviceService {

    @GET("device")
    @NotNull
    Observable<ResultBean<HxrCommonListBean<HxrDeviceCategoryInfoEntity>>> requestAcceptDeviceHxrInfo();

    @GET("device/deviceType")
    @NotNull
    Observable<ResultBean<HxrDeviceConfigInfoEntity>> requestDeviceHxrInfoByType(@Query("deviceType") @NotNull String deviceType);

    @GET("device/network")
    @NotNull
    Observable<ResultBean<ArrayList<HxrDeviceConnectInfoEntity>>> requestDeviceConnectInfo(@Query("deviceType") @NotNull String deviceType);

    /**
     * deviceIds fills one path segment and is URL-encoded by Retrofit, so it arrives as a single
     * segment rather than as extra path levels.
     */
    @GET("device/scene/device/{deviceIds}")
    @NotNull
    Observable<ResultBean<ArrayList<SmartSceneEntityNew>>> getMySmartSceneList(@Path("deviceIds") @NotNull String deviceIds);

    /**
     * Both parameters are primitives, so category and type are always sent, even when 0.
     */
    @GET("device/scene")
    @NotNull
    Observable<ResultBean<ArrayList<SmartSceneEntity>>> getSmartSceneList(@Query("category") int category, @Query("type") int type);

    @POST("device/scene/switch")
    @NotNull
    Observable<ResultBean<Object>> setSceneSwitch(@Body @NotNull SceneSwitchBody body);

    @POST("device/scene")
    @NotNull
    Observable<ResultBean<Object>> saveSceneConfig(@Body @NotNull SceneUserWebDTO body);

    @GET("device/scene/common")
    @NotNull
    Observable<ResultBean<GeneralSmartSceneEntity>> getGeneralSmartSceneList();

    /**
     * The int is inserted as decimal text; for example, 42 yields device/scene/42, the same
     * template that getSmartSceneEntity reads with GET.
     */
    @DELETE("device/scene/{userSceneId}")
    @NotNull
    Observable<ResultBean<Object>> deleteMyScene(@Path("userSceneId") int id);

    @GET("device/scene/{id}")
    @NotNull
    Observable<ResultBean<SmartSceneEntity>> getSmartSceneEntity(@Path("id") int id);

    /**
     * deviceId fills the {id} segment, and the result is a single Integer inside the ResultBean.
     */
    @GET("device/scene/order/{id}")
    @NotNull
    Observable<ResultBean<Integer>> getSmartSceneAppointTime(@Path("id") int deviceId);

    /**
     * Washer counterpart of getSmartSceneAppointTime, with the same int path id and Integer
     * result, reached at the orderWasher path.
     */
    @GET("device/scene/orderWasher/{id}")
    @NotNull
    Observable<ResultBean<Integer>> getSmartSceneWasherAppointTime(@Path("id") int deviceId);
}
