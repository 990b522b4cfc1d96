/*
 * Declares the Retrofit endpoints behind recipe details and the food basket: details, linked
 * devices, recommendations, cooking parameters, basket edits, likes, sharing and copying. Reads
 * mostly pass filters through a HashMap as query parameters, while basket edits send typed bodies
 * or single ids. Each method yields an RxJava Observable that sends its request only on
 * subscription and wraps the reply in CookBookResultBean, with an untyped Object payload for most
 * write calls.
 */
package com.torsavio.menu.data.service;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.BasketAddFoodBody;
import com.torsavio.menu.data.BasketFoodUpdateBody;
import com.torsavio.menu.data.CookBookDetailMenuEntity;
import com.torsavio.menu.data.CookDetailDeviceEntity;
import com.torsavio.menu.data.CookParamsEntity;
import com.torsavio.menu.data.CookbookBasketMergeBody;
import com.torsavio.menu.data.CookbookParamByDeviceEntity;
import com.torsavio.menu.data.MenuBasketEntity;
import com.torsavio.menu.data.MenuEntity;
import com.torsavio.menu.helper.data.AiMenuEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ICookbookDetailService {

    /**
     * Every QueryMap entry becomes a query parameter, and Retrofit throws if a key or value in the
     * map is null, so absent filters must be left out of the map rather than mapped to null.
     */
    @NotNull
    @GET("menu-anon/getMenuDetail")
    Observable<CookBookResultBean<CookBookDetailMenuEntity>> requestCookbookDetail(@QueryMap @NotNull HashMap<String, Object> pra);

    @GET("menu-anon/getMenuDevices")
    @NotNull
    Observable<CookBookResultBean<ArrayList<CookDetailDeviceEntity>>> requestCookbookConnDevices(@QueryMap @NotNull HashMap<String, Object> param);

    @GET("menu-anon/randomRecommendList")
    @NotNull
    Observable<CookBookResultBean<ArrayList<MenuEntity>>> requestCookRecommendList(@QueryMap @NotNull HashMap<String, Object> param);

    /**
     * ids goes out as one string in a single ids query parameter, so several ids have to be joined
     * into that string before the call.
     */
    @GET("menu-anon/getMenuByIdStr")
    @NotNull
    Observable<CookBookResultBean<ArrayList<AiMenuEntity>>> getMenuByIdStr(@Query("ids") @NotNull String ids);

    /**
     * Returns the same CookParamsEntity shape as getMenuParameterNoDeviceType but from a separate
     * endpoint, so one result handler can serve both calls.
     */
    @NotNull
    @GET("menu-parameter/getMenuParameterByDeviceType")
    Observable<CookBookResultBean<CookParamsEntity>> requestParamsByDeviceAndMenu(@QueryMap @NotNull HashMap<String, Object> pra);

    @NotNull
    @GET("menu-parameter/getMenuParameterNoDeviceType")
    Observable<CookBookResultBean<CookParamsEntity>> getMenuParameterNoDeviceType(@QueryMap @NotNull HashMap<String, Object> pra);

    @NotNull
    @GET("menu-parameter/getMenuParameters")
    Observable<CookBookResultBean<CookbookParamByDeviceEntity>> requestSmartDeviceParams(@QueryMap @NotNull HashMap<String, Object> pra);

    @GET("menu/getFoodBasketByUserId")
    @NotNull
    Observable<CookBookResultBean<MenuBasketEntity>> requestBasketInfo(@QueryMap @NotNull HashMap<String, Object> param);

    /**
     * Although this is a POST, its arguments travel as query parameters taken from the map, and
     * the request body carries no fields.
     */
    @NotNull
    @POST("menu/addOneMenuToFoodBasket")
    Observable<CookBookResultBean<Object>> addOneMenuToFoodBasket(@QueryMap @NotNull HashMap<String, Object> pra);

    /**
     * The body object is serialized by the converter set on the Retrofit instance, and Retrofit
     * throws on a null body argument before any request is sent.
     */
    @NotNull
    @POST("menu/addOneBasketFood")
    Observable<CookBookResultBean<Object>> addOneBasketFood(@Body @NotNull BasketAddFoodBody pra);

    @NotNull
    @PUT("menu/updateOneBasketFood")
    Observable<CookBookResultBean<Object>> updateOneBasketFood(@Body @NotNull BasketFoodUpdateBody pra);

    @NotNull
    @DELETE("menu/deleteOneBasketFood")
    Observable<CookBookResultBean<Object>> deleteOneBasketFood(@Query("id") @NotNull String id);

    @NotNull
    @DELETE("menu/deleteOneMenuFromFoodBasket")
    Observable<CookBookResultBean<Object>> deleteOneMenuFromFoodBasket(@QueryMap @NotNull HashMap<String, Object> pra);

    @NotNull
    @DELETE("menu/clearBasket")
    Observable<CookBookResultBean<Object>> clearBasket(@Query("basketId") @Nullable Integer basketNum);

    @NotNull
    @POST("menu/like")
    Observable<CookBookResultBean<Object>> sendMenuLike(@QueryMap @NotNull HashMap<String, Object> param);

    @NotNull
    @POST("menu/dislike")
    Observable<CookBookResultBean<Object>> sendMenuDislike(@QueryMap @NotNull HashMap<String, Object> param);

    @NotNull
    @POST("menu/setBasketViewAndGetBasket")
    Observable<CookBookResultBean<MenuBasketEntity>> setBasketViewAndGetBasket(@Body @Nullable CookbookBasketMergeBody pra);

    /**
     * Either argument may be null, and that query parameter is then left out of the PUT.
     */
    @NotNull
    @PUT("menu/setBuyStatus")
    Observable<CookBookResultBean<Object>> setBuyStatus(@Query("id") @Nullable String idStr, @Query("buyStatus") @Nullable Integer status);

    /**
     * The share text comes back as the String payload, and a null basketNum or nickName drops that
     * query parameter.
     */
    @NotNull
    @GET("menu/getShareText")
    Observable<CookBookResultBean<String>> getShareText(@Query("basketId") @Nullable Integer basketNum, @Query("nickName") @Nullable String nickName);

    @NotNull
    @GET("menu/getShareView")
    Observable<CookBookResultBean<Object>> getShareView(@Query("basketId") @NotNull String preSaleId);

    /**
     * Form-encoded POST, so basketId is sent in the request body as a form field rather than in
     * the URL, and the reply payload is an Integer.
     */
    @NotNull
    @FormUrlEncoded
    @POST("menu/copyBasketAndGetNewBasketId")
    Observable<CookBookResultBean<Integer>> copyBasketAndGetNewBasketId(@Field("basketId") int basketId);

    /**
     *     不喜欢
     */
    @NotNull
    @GET("menu-anon/dislikeMenu")
    Observable<CookBookResultBean<Object>> dislikeMenu(@Query("id") int id);

    /**
     *     举报菜谱
     */
    @NotNull
    @GET("menu-anon/reportMenu")
    Observable<CookBookResultBean<Object>> reportMenu(@Query("id") int id, @Query("reportType") int reportType);
}
