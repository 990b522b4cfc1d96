/*
 * Declares Retrofit endpoints for a menu detail request and the home-page alert, both wrapped in
 * CookBookResultBean.
 */
package com.torsavio.menu.data.service;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.CookBookDialogEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ICookBookMainService {

    /**
     * Uses the same path as requestCookbookDetail in ICookbookAIScreenService, but sends only
     * menuId and leaves the payload untyped as Object.
     */
    @GET("menu-anon/getMenuDetail")
    @NotNull Observable<CookBookResultBean<Object>> requestMenuDetail(@Query("menuId") int menuId);

    @GET("menu-anon/getMenuIndexAlert")
    @NotNull Observable<CookBookResultBean<CookBookDialogEntity>> requestMainDialog();

}
