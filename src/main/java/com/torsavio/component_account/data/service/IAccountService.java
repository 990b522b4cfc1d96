/*
 * Retrofit endpoints for the user/me resource: reading and updating the profile and changing the
 * password, each returning an RxJava Observable that wraps a ResultBean.
 */
package com.torsavio.component_account.data.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AccountEntry;
import com.torsavio.component_account.data.UpdatePasswordBody;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

public interface IAccountService {
    @GET("user/me")
    Observable<ResultBean<AccountEntry>> getMeInfo();

    /**
     * The body is a free-form map, so field names and value types are not checked at compile time.
     */
    @PUT("user/me")
    Observable<ResultBean<AccountEntry>> updateMeInfo(@Body HashMap<String, Object> body);

    @PUT("user/me/password")
    Observable<ResultBean<Object>> updatePassword(@Body UpdatePasswordBody body);
}
