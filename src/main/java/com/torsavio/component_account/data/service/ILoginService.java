/*
 * Retrofit endpoints for sign-in and credential flows: password reset, login by password or by
 * code, deregistration and setting a password. Each takes a typed request body and returns an
 * RxJava Observable of a ResultBean. Both login calls carry a LoginBean payload, and the rest
 * carry an untyped Object.
 */
package com.torsavio.component_account.data.service;

import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_account.data.ForgetPwdBody;
import com.torsavio.component_account.data.LoginByCodeBody;
import com.torsavio.component_account.data.LoginByPwdBody;
import com.torsavio.component_account.data.LogoffByCodeBody;
import com.torsavio.component_account.data.SetPwdBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface ILoginService {
    @PUT("user/login/forget")
    Observable<ResultBean<Object>> forgetPwd(@Body ForgetPwdBody body);

    @POST("user/login/password")
    Observable<ResultBean<LoginBean>> loginByPwd(@Body LoginByPwdBody body);

    @POST("user/login/byCode")
    Observable<ResultBean<LoginBean>> loginByCode(@Body LoginByCodeBody body);

    @POST("user/me/deregister")
    Observable<ResultBean<Object>> logoffByCode(@Body LogoffByCodeBody body);

    /**
     * Uses the same user/me/password path as IAccountService.updatePassword, but sends it as POST
     * instead of PUT.
     */
    @POST("user/me/password")
    Observable<ResultBean<Object>> setPassword(@Body SetPwdBody body);
}
