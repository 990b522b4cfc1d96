/*
 * Retrofit GET call to product/share that sends the given map as query parameters and emits the
 * entity wrapped in ResultBean.
 */
package com.tortelin.zalbezo.backgroundService;

import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface IPhotoProductService {

    @NotNull
    @GET("product/share")
    Observable<ResultBean<DistributeProductEntity>> requestPhotoProduct(@QueryMap @NotNull HashMap<String, Object> params);

}
