/*
 * Declares Retrofit endpoints for the feed, activities and user-uploaded menus. Each returns an
 * Observable whose payload is wrapped in ResultBean, not the CookBookResultBean used by the menu
 * services. Paged lists arrive as ResultListDTO. For activity/{id} and community/menu/show/{id},
 * the int argument is substituted into the path.
 */
package com.torsavio.menu.data.service;

import com.tortelin.mylibrary.bean.FeedItemEntity;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.menu.data.ContributeMenuLikeEntity;
import com.torsavio.menu.data.MarsActivityEntity;
import com.torsavio.menu.data.UploadMenuEntity;
import com.torsavio.menu.data.UserCompetitionDetailEntity;
import com.torsavio.menu.data.UserMadeMenuItemEntity;
import com.torsavio.menu.data.UserUploadedCookbookEntity;
import com.torsavio.menu.data.UserUploadedMenuItemEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ICookBookFeedService {

    @GET("feed")
    @NotNull Observable<ResultBean<ResultListDTO<FeedItemEntity>>> getFeedList(@QueryMap @NotNull HashMap<String, Object> params);

    /**
     * Takes no arguments; the result carries a single MarsActivityEntity.
     */
    @GET("activity/new")
    @NotNull Observable<ResultBean<MarsActivityEntity>> getNewActivity();

    @GET("activity/menu")
    @NotNull Observable<ResultBean<ResultListDTO<UserMadeMenuItemEntity>>> getCompetitionList(@QueryMap @NotNull HashMap<String, Object> params);

    @GET("activity/{id}")
    @NotNull Observable<ResultBean<UserCompetitionDetailEntity>> getCompetitionDetail(@Path("id") int id);

    @GET("user/community/menu/ownList")
    @NotNull Observable<ResultBean<ArrayList<UserUploadedMenuItemEntity>>> getUserUploadedCookbookList();

    @GET("community/menu/show/{id}")
    @NotNull Observable<ResultBean<UserUploadedCookbookEntity>> getUserUploadedCookbookDetail(@Path("id") int id);

    /**
     * The converter serialises the UploadMenuEntity as the request body.
     */
    @POST("user/community/menu/add")
    @NotNull Observable<ResultBean<Object>> addNewMenu(@Body @NotNull UploadMenuEntity menuEntity);

    /**
     * like and dislike send the same ContributeMenuLikeEntity body to the same path, user/like,
     * and differ only in HTTP method: POST here and PUT for dislike.
     */
    @POST("user/like")
    @NotNull Observable<ResultBean<Object>> like(@Body @NotNull ContributeMenuLikeEntity menuLikeEntity);

    @PUT("user/like")
    @NotNull Observable<ResultBean<Object>> dislike(@Body @NotNull ContributeMenuLikeEntity menuLikeEntity);
}
