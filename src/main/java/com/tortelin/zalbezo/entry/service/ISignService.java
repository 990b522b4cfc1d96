/*
 * Retrofit endpoint that posts a sign-in with no body and returns an untyped result.
 */
package com.tortelin.zalbezo.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.POST;

public interface ISignService {
    //签到
    @POST("user/sign")
    @NotNull Observable<ResultBean<Object>> sign();
}
