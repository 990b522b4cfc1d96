/*
 * Retrofit endpoint definitions for the current user's account and for shared members. Each method
 * returns an RxJava Observable wrapping a ResultBean, so nothing is sent until something
 * subscribes.
 */
package com.aliyun.iot.ilop.homepage.data;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AccountEntry;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * updateMeInfo sends the whole map as the request body through the configured converter and gets
 * an AccountEntry back. deleteMember puts userId into the URL path instead of a body.
 */
public interface IFamilyService {
    /**
     * 请求我的数据
     */
    @GET("user/me")
    @NotNull
    public Observable<ResultBean<AccountEntry>> getMeInfo();


    /**
     * 更新家庭名称
     */
    @POST("user/me/basic")
    @NotNull
    Observable<ResultBean<AccountEntry>> updateMeInfo(@Body @NotNull HashMap<String, Object> map);


    /**
     * 获取分享的成员
     */
    @GET("user/link/shareMember")
    @NotNull
    Observable<ResultBean<ArrayList<FamilyMemberEntity>>> requestShareMember(@Query("source") int source);
    /**
     * 移除成员
     */
    @DELETE("user/link/shareMember/{userId}")
    @NotNull
    Observable<ResultBean<Object>> deleteMember(@Path("userId") int userId);

}
