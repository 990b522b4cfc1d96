package com.aliyun.iot.ilop.familyhealth.model;

import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 功能: 用户运动接口
 */
public interface ISportService {

    /**
     * 获取用户最新运动信息
     */
    @GET("userHealthData/latest/{userId}")
    @NotNull
    Observable<CookBookResultBean<UserHealthDataLatest>> getSportInfo(@Path("userId") @NotNull String userId);

}
