/*
 * Declares Retrofit endpoints for a theme list and for one theme's detail, each taking query
 * parameters from a map.
 */
package com.torsavio.menu.data.service;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.CookBookThemeListEntity;
import com.torsavio.menu.data.CookBookTopicEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ICookBookTopicService {

    @GET("menu/theme-list")
    @NotNull Observable<CookBookResultBean<CookBookThemeListEntity>> requestThemeList(@QueryMap @NotNull HashMap<String,Object> requestMap);

    /**
     * Besides the map's entries, every element of deviceMacList is sent as a separate
     * deviceMacList query parameter.
     */
    @GET("menu/theme-detail")
    @NotNull Observable<CookBookResultBean<CookBookTopicEntity>> requestThemeDetail(@QueryMap @NotNull HashMap<String,Object> requestMap, @Query("deviceMacList") @NotNull ArrayList<String> deviceMacList);
}
