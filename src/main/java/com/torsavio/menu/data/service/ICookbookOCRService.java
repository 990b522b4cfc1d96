/*
 * Declares the Retrofit endpoints for image recognition and lookups. Two POSTs upload an image
 * body for general text recognition or menu recognition. GETs fetch nutrient entries by name,
 * search recipes by recognized names and list quick menus. Every call returns an RxJava Observable
 * that sends its request on subscription.
 */
package com.torsavio.menu.data.service;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.BaiduBaikeEntity;
import com.torsavio.menu.data.MenuOcrResultEntity;
import com.torsavio.menu.data.OcrImageBody;
import com.torsavio.menu.data.OcrImageBodyNew;
import com.torsavio.menu.data.OcrResultEntityNew;
import com.torsavio.menu.data.OcrSearchMenuEntity;
import com.torsavio.menu.data.QuickMenuEntity;
import com.torsavio.menu.helper.data.CookBookListEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ICookbookOCRService {

    /**
     * Sends OcrImageBodyNew and expects OcrResultEntityNew items, while menuOcrToText takes
     * OcrImageBody and returns MenuOcrResultEntity items, so the two body types are not
     * interchangeable.
     */
    @POST("menu-anon/getDescFromImg")
    @NotNull
    Observable<CookBookResultBean<ArrayList<OcrResultEntityNew>>> currencyOcrToText(@NotNull @Body OcrImageBodyNew pra);

    @POST("menu-anon/menuOcrToText")
    @NotNull
    Observable<CookBookResultBean<ArrayList<MenuOcrResultEntity>>> menuOcrToText(@NotNull @Body OcrImageBody param);

    @GET("menu-anon/getNutrients")
    @NotNull
    Observable<CookBookResultBean<ArrayList<BaiduBaikeEntity>>> getNutrients(@NotNull @Query("name") String name);

    @GET("menu-anon/findByOcrNames")
    @NotNull
    Observable<CookBookResultBean<CookBookListEntity<OcrSearchMenuEntity>>> findByOcrNames(@NotNull @QueryMap HashMap<String, Object> param);

    @GET("menu-anon/fast")
    @NotNull
    Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>> getQuickMenuList(@NotNull @QueryMap HashMap<String, Object> param);

}
