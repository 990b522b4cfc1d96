/*
 * Retrofit endpoints for password login, code login and password reset. Each method sends its body
 * object as the request body and returns an RxJava Observable, so the request is only made once
 * something subscribes.
 */
package com.tortelin.zalbezo.entry.service;

import com.tortelin.zalbezo.entry.ForgetPwdBody;
import com.tortelin.zalbezo.entry.LoginByCodeBody;
import com.tortelin.zalbezo.entry.LoginByPwdBody;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface ILoginService {
    //密码登录
    @POST("user/login/password")
    Observable<ResultBean<LoginBean>> loginByPwd(@Body LoginByPwdBody body);

    //验证码登录
    @POST("user/login/byCode")
    Observable<ResultBean<LoginBean>> loginByCode(@Body LoginByCodeBody body);

    //忘记密码
    @PUT("user/login/forget")
    Observable<ResultBean<Object>> forgetPwd(@Body ForgetPwdBody body);
}
