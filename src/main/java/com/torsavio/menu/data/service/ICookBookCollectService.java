/*
 * Declares Retrofit endpoints for the bookmark and saved-menu requests. Each call returns an
 * RxJava Observable that, under Retrofit's RxJava call adapter, sends its HTTP request when
 * subscribed. The relative paths resolve against the configured base URL.
 */
package com.torsavio.menu.data.service;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.dev.CookBookCollectInfo;
import com.torsavio.menu.data.MenuEntity;
import com.torsavio.menu.data.RemoveMenuListBody;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ICookBookCollectService {

    @GET("menu/findMenusInDeviceBookmark")
    @NotNull Observable<CookBookResultBean<ArrayList<CookBookCollectInfo>>> findMenusInDeviceBookmark(@QueryMap @NotNull HashMap<String,Object> requestMap);

    /**
     * Retrofit requires FormUrlEncoded for FieldMap, whose entries are sent as form fields in the
     * POST body to menu/moveToDefault.
     */
    @FormUrlEncoded
    @POST("menu/moveToDefault")
    @NotNull Observable<CookBookResultBean<Object>> deleteBookMark(@FieldMap @NotNull HashMap<String,Object> requestMap);

    /**
     * The converter serialises the whole RemoveMenuListBody as the request body.
     */
    @POST("menu/batchCancelSubscribeMenu")
    @NotNull Observable<CookBookResultBean<Object>> removeMenus(@Body @NotNull RemoveMenuListBody menuListBody);

    /**
     * Map entries become query parameters, and the list adds one deviceMacList parameter per
     * element.
     */
    @GET("menu/findMenusInBookmark")
    @NotNull Observable<CookBookResultBean<ArrayList<MenuEntity>>> requestBookMartInfo(@QueryMap @NotNull HashMap<String,Object> requestMap,  @Query("deviceMacList") @NotNull ArrayList<String> deviceMacList);

    @FormUrlEncoded
    @POST("menu/updateBookmark")
    @NotNull Observable<CookBookResultBean<Object>> updateBookmarkName(@FieldMap @NotNull HashMap<String,Object> requestMap);

}
