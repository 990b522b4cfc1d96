/*
 * Declares a single POST that sends a RequestProductModelBody to model/bydn, relative to the base
 * URL, and emits the model search result wrapped in CookBookResultBean.
 */
package com.aliyun.iot.ilop.model.service;

import com.aliyun.iot.ilop.model.ModelSearchResultEntity;
import com.aliyun.iot.ilop.model.RequestProductModelBody;
import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IProductTestService {

    @POST("model/bydn")
    @NotNull
    Observable<CookBookResultBean<ModelSearchResultEntity>> requestProductModel(@Body @NotNull RequestProductModelBody body);
}
