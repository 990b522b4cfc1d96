/*
 * Declares one Retrofit endpoint that fetches banner data, placing the int argument in the path
 * segment after config/banner/.
 */
package com.torsavio.menu.data.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.menu.data.CookBookBannerInfoEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ICookBookMainNewService {

    @GET("config/banner/{type}")
    @NotNull Observable<ResultBean<CookBookBannerInfoEntity>> getBannerInfo(@Path("type") int type);
}
