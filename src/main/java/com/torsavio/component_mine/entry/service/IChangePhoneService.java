/*
 * Retrofit declarations for the phone-number change flow: a GET that checks whether the current
 * user may change the number, and a PUT that sends a ChangePhoneBody as the serialized request
 * body to user/me/phone.
 */
package com.torsavio.component_mine.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_mine.entry.ChangePhoneBody;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

public interface IChangePhoneService {
    /**
     * 修改手机号
     */
    @PUT("user/me/phone")
    @NotNull
    Observable<ResultBean<Object>> changePhone(@Body @NotNull ChangePhoneBody body);

    /**
     * 校验修改手机号权限
     */
    @GET("user/me/phone/validation")
    @NotNull
    Observable<ResultBean<Object>> validationChangePhone();
}
