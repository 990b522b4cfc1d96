/*
 * Retrofit endpoints for the current user's account, each returned as an RxJava Observable
 * wrapping a ResultBean. They read and update the profile at user/me and change the password.
 */
package com.zalbezo.component_mall.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AccountEntry;
import com.torsavio.component_account.data.UpdatePasswordBody;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

public interface IAccountService {

    /**
     * The map itself is the request body, so only the keys the caller puts in are sent. The
     * updated AccountEntry comes back.
     */
    @PUT("user/me")
    Observable<ResultBean<AccountEntry>> updateMeInfo(@Body HashMap<String, Object> paramsMap);

    @PUT("user/me/password")
    Observable<ResultBean<Object>> updatePassword(@Body UpdatePasswordBody updatePasswordBody);

    @GET("user/me")
    Observable<ResultBean<AccountEntry>> getMeInfo();
}
