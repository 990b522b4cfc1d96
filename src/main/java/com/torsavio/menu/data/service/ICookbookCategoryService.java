/*
 * Declares the Retrofit endpoints for the recipe classification tree, recipe lists, recipes for
 * the user's device types and one random recipe. Each call returns an RxJava Observable that sends
 * its GET only when subscribed, and the payload comes wrapped in CookBookResultBean.
 */
package com.torsavio.menu.data.service;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.CookBookClassifyEntity;
import com.torsavio.menu.data.CookBookDetailMenuEntity;
import com.torsavio.menu.data.MenuListEntity;
import com.torsavio.menu.data.UserCookMenuListEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ICookbookCategoryService {
    @NotNull
    @GET("menu-anon/classifyTree")
    Observable<CookBookResultBean<ArrayList<CookBookClassifyEntity>>> requestCookbookTree(@QueryMap @NotNull HashMap<String, Object> pra);

    /**
     * Each string in macs is sent as its own deviceMacList query parameter, so an empty list sends
     * none; the map supplies the other filters.
     */
    @NotNull
    @GET("menu-anon/menuList")
    Observable<CookBookResultBean<MenuListEntity>> requestCookbookList(@QueryMap @NotNull HashMap<String, Object> pra, @Query("deviceMacList") @NotNull ArrayList<String> macs);

    @NotNull
    @GET("menu-anon/findListByDeviceTypes")
    Observable<CookBookResultBean<UserCookMenuListEntity>> requestUserCook(@QueryMap @NotNull HashMap<String, Object> pra);

    @NotNull
    @GET("menu-anon/getRandomMenu")
    Observable<CookBookResultBean<CookBookDetailMenuEntity>> requestRandomMenu(@QueryMap @NotNull HashMap<String, Object> pra);

}
