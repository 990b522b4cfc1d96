/*
 * Declares one POST to user/restoreFactory that sends a RestoreFactoryBody and yields a ResultBean
 * whose payload is untyped.
 */
package com.aliyun.iot.ilop.model.service;

import com.aliyun.iot.ilop.model.RestoreFactoryBody;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IResetService {

    @POST("user/restoreFactory")
    @NotNull
    Observable<ResultBean<Object>> deviceReset(@Body @NotNull RestoreFactoryBody body);
}
