/*
 * Single form-encoded Retrofit POST to users/my_referrals that returns the user's referral data;
 * each entry of the params map is sent as a form field in the request body.
 */
package com.torsavio.component_mine.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_mine.entry.MyIntroduceEntry;

import io.reactivex.Observable;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMyIntroduceService {
    /**
     * 查询我的转介绍数据
     */
    @POST("users/my_referrals")
    @FormUrlEncoded
    @NotNull
    Observable<ResultBean<MyIntroduceEntry>> usersMyReferrals(@FieldMap @NotNull HashMap<String, Object> params);
}
