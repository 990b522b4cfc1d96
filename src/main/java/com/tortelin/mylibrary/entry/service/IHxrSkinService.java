/*
 * Retrofit call that loads skin settings from template/{type}, with the integer type placed in the
 * path.
 */
package com.tortelin.mylibrary.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.SkinEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IHxrSkinService {
    @GET("template/{type}")
    Observable<ResultBean<SkinEntity>> requestSkinInfo(@Path("type") int type);
}
