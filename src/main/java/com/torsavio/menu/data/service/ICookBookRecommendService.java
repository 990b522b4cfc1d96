/*
 * Declares Retrofit endpoints for the recommended and star menu lists, both returning a
 * MenuListEntity page inside CookBookResultBean.
 */
package com.torsavio.menu.data.service;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.MenuListEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ICookBookRecommendService {

    /**
     * The map becomes query parameters, and each list entry adds one deviceMacList parameter.
     */
    @GET("menu-anon/findRecommendList")
    @NotNull Observable<CookBookResultBean<MenuListEntity>> findRecommendList(@QueryMap @NotNull HashMap<String,Object> map, @Query("deviceMacList") @NotNull ArrayList<String> strings);
    /**
     * Sends only the map's query parameters, with no device list.
     */
    @GET("menu-anon/getStarMenu")
    @NotNull Observable<CookBookResultBean<MenuListEntity>> requestSpokesmanList(@QueryMap @NotNull HashMap<String,Object> requestMap);
}
