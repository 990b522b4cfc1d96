/*
 * Declares the Retrofit endpoints for recipe columns and rankings. findMenuColumn is overloaded
 * onto the same endpoint, so callers can pass either a filter map or explicit typed query
 * parameters.
 */
package com.torsavio.menu.data.service;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.MenuDataList;
import com.torsavio.menu.data.MenuEntity;
import com.torsavio.menu.data.MenuRankDTO;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface IFoodRankingListService {

    /**
     * Each string in macs becomes a separate deviceMacList query parameter; for example, two MACs
     * give deviceMacList=a&deviceMacList=b, and an empty list sends none.
     */
    @NotNull
    @GET("menu-anon/findMenuColumn")
    Observable<CookBookResultBean<MenuDataList<MenuEntity>>> findMenuColumn(@QueryMap @NotNull HashMap<String,Object> pra,
                                                                              @Query("deviceMacList") @NotNull ArrayList<String> macs);
    /**
     * Here deviceMacList is one string sent as it is, and a null macs or userId leaves out that
     * parameter. pageSize, page and codeId are always sent because they are primitive ints.
     */
    @NotNull
    @GET("menu-anon/findMenuColumn")
    Observable<CookBookResultBean<MenuDataList<MenuEntity>>> findMenuColumn(@Query("deviceType") @NotNull String deviceType,
                                                                            @Query("deviceMacList") @Nullable String macs,
                                                                            @Query("codeId") int codeId,
                                                                            @Query("userId") @Nullable String userId,
                                                                            @Query("pageSize") int pageSize,
                                                                            @Query("page") int page);

    @NotNull
    @GET("menu-anon/findMenuRank")
    Observable<CookBookResultBean<MenuRankDTO<MenuEntity>>> findMenuRank(@QueryMap @NotNull HashMap<String,Object> pra);

}
