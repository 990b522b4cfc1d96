/*
 * Declares Retrofit GET endpoints for recipe detail, linked devices, random recommendations,
 * device parameters and device menu lists. Each takes its query parameters from a map and returns
 * an Observable of CookBookResultBean.
 */
package com.torsavio.menu.data.service;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.CookBookDetailMenuEntity;
import com.torsavio.menu.data.CookDetailDeviceEntity;
import com.torsavio.menu.data.CookParamsEntity;
import com.torsavio.menu.data.CookbookParamByDeviceEntity;
import com.torsavio.menu.data.MenuEntity;
import com.torsavio.menu.data.UserCookMenuListEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ICookbookAIScreenService {

    @GET("menu-anon/getMenuDetail")
    @NotNull Observable<CookBookResultBean<CookBookDetailMenuEntity>> requestCookbookDetail(@QueryMap @NotNull HashMap<String,Object> requestMap);

    @GET("menu-anon/getMenuDevices")
    @NotNull Observable<CookBookResultBean<ArrayList<CookDetailDeviceEntity>>> requestCookbookConnDevices(@QueryMap @NotNull HashMap<String,Object> requestMap);

    @GET("menu-anon/randomRecommendList")
    @NotNull Observable<CookBookResultBean<ArrayList<MenuEntity>>> requestCookRecommendList(@QueryMap @NotNull HashMap<String,Object> requestMap);

    /**
     * requestSmartDeviceParams and requestParamsByDeviceAndMenu call different menu-parameter
     * paths and decode into different types, CookbookParamByDeviceEntity and CookParamsEntity.
     */
    @GET("menu-parameter/getMenuParameters")
    @NotNull Observable<CookBookResultBean<CookbookParamByDeviceEntity>> requestSmartDeviceParams(@QueryMap @NotNull HashMap<String,Object> requestMap);

    @GET("menu-parameter/getMenuParameterByDeviceType")
    @NotNull Observable<CookBookResultBean<CookParamsEntity>> requestParamsByDeviceAndMenu(@QueryMap @NotNull HashMap<String, Object> requestMap);

    /**
     * The payload is left as Object, so the caller interprets the converted structure.
     */
    @GET("menu-anon/findDeviceMenuListForAi")
    @NotNull Observable<CookBookResultBean<Object>> findDeviceMenuListForAi(@QueryMap @NotNull HashMap<String,Object> requestMap);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path segments
     * in the base URL are dropped, unlike the relative paths above; the page arrives as
     * UserCookMenuListEntity.
     */
    @GET("/menu-anon/findListByDeviceTypes")
    @NotNull Observable<CookBookResultBean<UserCookMenuListEntity>> requestUserCook(@QueryMap @NotNull HashMap<String,Object> requestMap);

}
