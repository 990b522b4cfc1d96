/*
 * Retrofit interface for the backend's push-user endpoints: addPushUser posts a UserDTO as the
 * request body, and deletePushUser passes the registration ID as a query parameter; both emit a
 * ResultBean.
 */
package com.torsavio.library_push.service;

import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IPushService {


    @POST("user/jpushUser/add")
    @NotNull
    Observable<ResultBean<Object>> addPushUser(@Body @NotNull UserDTO userDTO);


    @POST("jpush/delete")
    @NotNull
    Observable<ResultBean<Object>> deletePushUser(@Query("registrationId") @NotNull String registrationId);
}
