/*
 * Retrofit calls that link a third-party account and its health data to the user, with each
 * response wrapped in WxResultBean<Object>. Most calls post a ThirdLoginBody to a path under
 * api/linkSmart/hw. The service can get bind info, check a binding, unbind, and build an OAuth
 * link URL. Checks and unbinds exist for both the account side and the health side. Health data
 * can be pulled, uploaded as a HealthSampleSet list, or deleted for a user id.
 */
package com.tortelin.mylibrary.entry.service;

import com.tortelin.mylibrary.bean.WxResultBean;
import com.tortelin.mylibrary.entry.ThirdLoginBody;
import com.tortelin.mylibrary.health.model.HealthSampleSet;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IThirdAccountService {

    @NotNull
    @POST("api/linkSmart/hw/bind/get/Oauth2Info")
    Observable<WxResultBean<Object>> authHuaweiAccount(@Body @NotNull ThirdLoginBody body);

    @NotNull
    @POST("api/linkSmart/hw/bind/check/Oauth2Info")
    Observable<WxResultBean<Object>> checkHuaweiAccount(@Body @NotNull ThirdLoginBody body);

    @NotNull
    @POST("api/linkSmart/hw/health/bind/check/Oauth2Info")
    Observable<WxResultBean<Object>> checkSportAccount(@Body @NotNull ThirdLoginBody body);

    @NotNull
    @POST("api/linkSmart/hw/bind/unbind/Oauth2Info")
    Observable<WxResultBean<Object>> unbindHuaweiAccount(@Body @NotNull ThirdLoginBody body);

    @NotNull
    @POST("api/linkSmart/hw/health/bind/unbind/Oauth2Info")
    Observable<WxResultBean<Object>> unbindSportAccount(@Body @NotNull ThirdLoginBody body);

    /**
     * This call and genHwHealthAuthUrlFallback take the same body. Their paths differ only in the
     * platform segment, android here and iOS there.
     */
    @NotNull
    @POST("api/linkSmart/hw/health/bind/android/genOauth2LinkUrl")
    Observable<WxResultBean<Object>> genHwHealthAuthUrl(@Body @NotNull ThirdLoginBody body);

    @NotNull
    @POST("api/linkSmart/hw/health/bind/iOS/genOauth2LinkUrl")
    Observable<WxResultBean<Object>> genHwHealthAuthUrlFallback(@Body @NotNull ThirdLoginBody body);

    @NotNull
    @POST("api/linkSmart/hw/health/data/pull")
    Observable<WxResultBean<Object>> pullHwHealthData(@Body @NotNull ThirdLoginBody body);

    /**
     * Sends a DELETE with the user id in the path and no request body.
     */
    @NotNull
    @DELETE("api/userHealthData/user/{userId}")
    Observable<WxResultBean<Object>> deleteUserHealthData(@Path("userId") @NotNull String userId);

    /**
     * The sample list is sent as the request body, and userId is appended as a query parameter.
     */
    @NotNull
    @POST("api/linkSmart/hw/health/data/trans")
    Observable<WxResultBean<Object>> uploadHwData(
            @Body @NotNull ArrayList<HealthSampleSet> samples,
            @Query("userId") @NotNull String userId
    );
}
