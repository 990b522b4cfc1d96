/*
 * Retrofit calls for a two-step GeeTest check whose endpoint URLs are passed in by the caller
 * instead of being fixed in annotations.
 */
package com.tortelin.mylibrary.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.GeeTestBody;
import com.tortelin.mylibrary.entry.GeeTestEntry;
import com.tortelin.mylibrary.entry.VerficationResultEntry;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface IGeeTestService {
    @GET
    Observable<ResultBean<GeeTestEntry>> geetestApi1(@Url String url, @Query("clientType") String clientType);

    /**
     * Posts the GeeTestBody to the caller-given URL and returns the verification result.
     */
    @POST
    Observable<ResultBean<VerficationResultEntry>> geetestApi2(@Url String url, @Body GeeTestBody body);
}
