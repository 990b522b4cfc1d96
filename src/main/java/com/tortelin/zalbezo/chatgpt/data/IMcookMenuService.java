/*
 * Retrofit service that posts a request body built by the caller to api/menu-anon/getMenusByIds
 * and emits the server's wrapped list of AiMenuEntity items as an RxJava Observable.
 */
package com.tortelin.zalbezo.chatgpt.data;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.helper.data.AiMenuEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The fixed JSON Content-Type header means the body must hold JSON.
 */
public interface IMcookMenuService {

    /**
     * 根据ID查找菜谱
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("api/menu-anon/getMenusByIds")
    @NotNull
    Observable<CookBookResultBean<ArrayList<AiMenuEntity>>> getMenusByIds(@NotNull @Body RequestBody body);


}
