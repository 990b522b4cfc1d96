/*
 * Retrofit calls for the login captcha on one fixed captcha path: a GET returns the captcha data,
 * and a POST of CheckLoginCaptchaBody to the same path returns the verification result.
 */
package com.tortelin.mylibrary.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.CheckLoginCaptchaBody;
import com.tortelin.mylibrary.entry.LoginCaptchaEntry;
import com.tortelin.mylibrary.entry.VerficationResultEntry;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ILoginCaptchaService {

    @GET("captcha")
    Observable<ResultBean<LoginCaptchaEntry>> geetestApi1();

    @POST("captcha")
    Observable<ResultBean<VerficationResultEntry>> geetestApi2(@Body CheckLoginCaptchaBody body);

}
