/*
 * Retrofit service with one POST to the relative path sn, sending an SNBody as the request body
 * and emitting the wrapped SNResultEntity.
 */
package com.torsavio.nfc.activity.data;

import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ISNCodeService {
    @POST("sn")
    @NotNull Observable<CookBookResultBean<SNResultEntity>> requestDeviceInfo(@Body @NotNull SNBody bean);
}
