/*
 * Declares the Retrofit endpoints for adding, reading and updating a user-submitted recipe; each
 * exchanges UploadMenuEntity and returns an RxJava Observable.
 */
package com.torsavio.menu.data.service;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.UploadMenuEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface IUploadMenuService {

    @NotNull
    @POST("user/community/menu/add")
    Observable<CookBookResultBean<Object>> addMenu(@NotNull @Body UploadMenuEntity body);

    /**
     * The id fills the {id} path segment, so reading and updating reach the same recipe through
     * the same integer.
     */
    @NotNull
    @GET("user/community/menu/show/{id}")
    Observable<CookBookResultBean<UploadMenuEntity>> getMenuInfo(@Path(value = "id") int id);

    @NotNull
    @PUT("user/community/menu/update/{id}")
    Observable<CookBookResultBean<Object>> updateMenu(@Path(value = "id") int id, @NotNull @Body UploadMenuEntity body);

}
