/*
 * Declares a Retrofit GET request to the creditTask path that returns an RxJava Observable of
 * ResultBean wrapping a CreditTaskDTO.
 */
package com.tortelin.zalbezo.template.data.service;

import com.tortelin.zalbezo.template.data.CreditTaskDTO;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;

public interface IIntergralService {

    /**
     * 积分任务
     */
    @GET("creditTask")
    @NotNull
    Observable<ResultBean<CreditTaskDTO>> getCreditTask();

}
