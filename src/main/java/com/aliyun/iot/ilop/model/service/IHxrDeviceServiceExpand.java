/*
 * More Retrofit lookups against the base URL, each wrapped in ResultBean: devices grouped by
 * series, the user's equipment, equipment by serial number, banner data by type, and the platform
 * or channel of a device identified by productKey and deviceName.
 */
package com.aliyun.iot.ilop.model.service;

import data.BannerInfoEntity;
import com.aliyun.iot.ilop.model.HxrDeviceCategoryNewEntity;
import com.aliyun.iot.ilop.model.HxrDevicePlatformEntity;
import com.aliyun.iot.ilop.model.HxrEquipmentEntity;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IHxrDeviceServiceExpand {

    @GET("device/bySeries")
    @NotNull
    Observable<ResultBean<ArrayList<HxrDeviceCategoryNewEntity>>> requestAcceptDeviceNew();

    /**
     * Takes no parameters, although the path names a user id.
     */
    @GET("user/equipment/getEquipmentsByUserId")
    @NotNull
    Observable<ResultBean<ArrayList<HxrEquipmentEntity>>> getEquipments();

    @GET("user/equipment/getEquipmentBySerialNumberRaw")
    @NotNull
    Observable<ResultBean<HxrEquipmentEntity>> getEquipmentByNumberRaw(@Query("equipmentSerialNumber") @NotNull String numberRaw);

    /**
     * type is inserted into the path as decimal text, for example 2 gives config/banner/2.
     */
    @GET("config/banner/{type}")
    @NotNull
    Observable<ResultBean<BannerInfoEntity>> getBannerInfo(@Path("type") int type);

    /**
     * Same two query parameters and result type as getBindDevicePlatform; only the path differs.
     */
    @GET("iot/app/networkAndBind/getDeviceChannel")
    @NotNull
    Observable<ResultBean<HxrDevicePlatformEntity>> getDevicePlatform(@Query("productKey") @NotNull String productKey, @Query("deviceName") @NotNull String deviceName);

    @GET("iot/app/networkAndBind/getPlatformType")
    @NotNull
    Observable<ResultBean<HxrDevicePlatformEntity>> getBindDevicePlatform(@Query("productKey") @NotNull String productKey, @Query("deviceName") @NotNull String deviceName);

}
