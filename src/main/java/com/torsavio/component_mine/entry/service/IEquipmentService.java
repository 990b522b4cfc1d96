/*
 * Retrofit declarations for the user's devices and account: listing bound devices, looking one up
 * by serial number through either a regular or a Raw endpoint, binding and unbinding by serial
 * number, and fetching the current user's AccountEntry. Lookups pass the serial as a query
 * parameter, while bind and unbind are form-encoded POSTs.
 */
package com.torsavio.component_mine.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AccountEntry;
import com.torsavio.component_mine.entry.EquipmentEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Because bindEquipment is marked FormUrlEncoded, its two Field values travel in the POST body
 * rather than the URL; serial ABC with code 1234 is sent as
 * equipmentSerialNumber=ABC&verificationCode=1234.
 */
public interface IEquipmentService {
    /**
     * 显示用户设备列表。
     */
    @GET("user/equipment/getEquipmentsByUserId")
    @NotNull
    Observable<ResultBean<ArrayList<EquipmentEntity>>> getEquipments();

    /**
     * 根据设备序列号查询设备。
     */
    @GET("user/equipment/getEquipmentBySerialNumber")
    @NotNull
    Observable<ResultBean<EquipmentEntity>> getEquipmentByNumber(@Query("equipmentSerialNumber") @NotNull String serialNumber);

    /**
     * 根据设备序列号查询设备（Raw 接口）。
     */
    @GET("user/equipment/getEquipmentBySerialNumberRaw")
    @NotNull
    Observable<ResultBean<EquipmentEntity>> getEquipmentByNumberRaw(@Query("equipmentSerialNumber") @NotNull String serialNumber);

    /**
     * 绑定设备。
     */
    @POST("user/equipment/bind")
    @FormUrlEncoded
    @NotNull
    Observable<ResultBean<Object>> bindEquipment(@Field("equipmentSerialNumber") @NotNull String serialNumber, @Field("verificationCode") @NotNull String verificationCode);

    /**
     * 解除用户绑定设备。
     */
    @POST("user/equipment/unbind")
    @FormUrlEncoded
    @NotNull
    Observable<ResultBean<Object>> unbindEquipment(@Field("equipmentSerialNumber") @NotNull String serialNumber);

    /**
     * 获取用户信息。
     */
    @GET("user/me")
    @NotNull
    Observable<ResultBean<AccountEntry>> getMeInfo();
}
