/*
 * Declares Retrofit endpoints for scan search, name search and search suggestions, all wrapped in
 * CookBookResultBean.
 */
package com.torsavio.menu.data.service;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.MenuListEntity;
import com.torsavio.menu.data.SearchRecommendEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ICookBookSearchService {

    /**
     * The payload type is left as Object, so the caller must interpret whatever structure the
     * converter produced.
     */
    @GET("menu-anon/searchMenu")
    @NotNull Observable<CookBookResultBean<Object>> scanSearchMenu(@QueryMap @NotNull HashMap<String,Object> requestMap);

    /**
     * Each deviceMacList element becomes its own query parameter next to the map's entries, and
     * results come back as a MenuListEntity page.
     */
    @GET("menu-anon/findByName")
    @NotNull Observable<CookBookResultBean<MenuListEntity>> searchMenuByName(@QueryMap @NotNull HashMap<String,Object> requestMap,  @Query("deviceMacList") @NotNull ArrayList<String> deviceMacList);

    @GET("menu/recommend")
    @NotNull Observable<CookBookResultBean<ArrayList<SearchRecommendEntity>>> requestSearchRecommend();
}
