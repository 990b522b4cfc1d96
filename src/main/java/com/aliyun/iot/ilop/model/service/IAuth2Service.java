/*
 * Declares one Retrofit GET that sends a token as a query parameter and emits access-token data
 * wrapped in ResultBean; its absolute URL replaces any base URL.
 */
package com.aliyun.iot.ilop.model.service;

import com.tortelin.mylibrary.bean.AliIotAccessTokenBean;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IAuth2Service {

    @GET("https://service.example/api/ali-iot/oauth/v2/code")
    @NotNull
    Observable<ResultBean<AliIotAccessTokenBean.Data>> aliyunAuth2(@Query("token") @NotNull String token);
}
