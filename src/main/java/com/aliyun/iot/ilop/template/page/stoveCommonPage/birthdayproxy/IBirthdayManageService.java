/*
 * Retrofit service interface for the birthday endpoints. Each method maps to a relative path that
 * Retrofit resolves against its configured base URL. Path parameters are filled from int
 * arguments, and the DTO is serialized as the request body, with every reply wrapped in a
 * ResultBean inside an Observable.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy;

import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IBirthdayManageService {
    /**
     * 获取生日列表
     * @param userId 用户id
     */
    @GET("user/userBirthday/getList/{userId}")
    @NotNull
    Observable<ResultBean<ArrayList<UserBirthdayDTO>>> requestBirthdays(@Path("userId") int userId);


    /**
     * 删除生日信息
     * @param birthdayId 生日id
     */
    @POST("user/userBirthday/delete/{id}")
    @NotNull
    Observable<ResultBean<Object>> deleteBirthday(@Path("id")int birthdayId);


    /**
     * 修改生日信息
     */
    @POST("user/userBirthday/update/{id}")
    @NotNull
    Observable<ResultBean<Object>> updateBirthday(@Path("id")int birthdayId, @Body @NotNull UserUpdateBirthdayDTO updateBirthDTO);

    /**
     * The create call has no id path segment, because the new record's id is not known before the
     * server creates it; update and delete both put an existing id in the path.
     */
    @POST("user/userBirthday/create")
    @NotNull
    Observable<ResultBean<Object>> createBirthday(@Body @NotNull UserUpdateBirthdayDTO updateBirthDTO);
}
