/*
 * Retrofit service that fetches one widget item by its alias, as an untyped ResultBean.
 */
package com.tortelin.mylibrary.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IADService {

    @GET("widget/item/{alias}")
    Observable<ResultBean<Object>> getAd(@Path("alias") String alias);
}
