/*
 * Declares one Retrofit GET whose payload is untyped, emitted as a ResultBean of Object.
 */
package com.aliyun.iot.ilop.model.service;

import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;

public interface IGuideService {

    @GET("")
    @NotNull
    Observable<ResultBean<Object>> requestGuidePics();
}
