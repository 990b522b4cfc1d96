package com.tortelin.mylibrary.entry.service;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IADService {

    @GET("widget/item/{alias}")
    Observable getAd(@Path("alias") String alias);
}
