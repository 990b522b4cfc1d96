/*
 * Retrofit service declaration for the user/yunMi token endpoints and the Mimemex open API.
 * Retrofit builds the implementation, and each method returns an Observable that sends its request
 * when subscribed. That return type needs an RxJava call adapter on the Retrofit instance. The
 * three token calls return a YunMiTokenEntity inside ResultBean, and partnerAuthorize returns a
 * YunmiCodeEntity. The device calls take the token string as a header value.
 */
package com.aliyun.iot.ilop.mimemex.data;

import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IYunMiService {

    /**
     * The userId is put into the path in place of {userId}, and Retrofit URL-encodes it by
     * default.
     */
    @GET("user/yunMi/user/{userId}")
    @NotNull
    Observable<ResultBean<YunMiTokenEntity>> getAccessTokenByUserId(@Path("userId") @NotNull String userId);

    /**
     * The body object is serialized by whatever converter the Retrofit instance has registered.
     */
    @POST("user/yunMi/accessToken")
    @NotNull
    Observable<ResultBean<YunMiTokenEntity>> getAccessToken(@Body @NotNull YunMiTokenBody body);

    /**
     * Same response type as getAccessToken, so callers can handle both results alike.
     */
    @POST("user/yunMi/refreshToken")
    @NotNull
    Observable<ResultBean<YunMiTokenEntity>> refreshAccessToken(@Body @NotNull YunMiRefreshTokenBody body);

    /**
     * An absolute URL overrides the Retrofit base URL, so this call and those below go straight to
     * the Mimemex hosts. The relative paths above resolve against the base URL.
     */
    @POST("https://ms.mimemex.com.cn/vstore-api/user-base/oauth/partner/authorize")
    @NotNull
    Observable<YunmiCodeEntity> partnerAuthorize(@Body @NotNull YunMiPartnerBody body);

    /**
     * The Mimemex calls send their token in the User-Token header. Their responses are not wrapped
     * in ResultBean, unlike the user/yunMi calls.
     */
    @GET("https://openapi.mimemex.com.cn/api/device/open-api/v1/deviceList")
    @NotNull
    Observable<YunMiDeviceListResponse> getDeviceList(@Header("User-Token") @NotNull String token);

    /**
     * The did is sent as a query parameter, so did 123 yields
     * ...getDeviceFwVerAndUpgradeInfo?did=123.
     */
    @GET("https://openapi.mimemex.com.cn/api/ota/open-api/v2/getDeviceFwVerAndUpgradeInfo")
    @NotNull
    Observable<YunMiOtaFirmwareInfoResponse> getDeviceFwVerAndUpgradeInfo(@Query("did") long did, @Header("User-Token") @NotNull String token);

    /**
     * A POST with no body: the device id travels only in the query string.
     */
    @POST("https://openapi.mimemex.com.cn/api/ota/open-api/v2/otaDeviceUpgrade")
    @NotNull
    Observable<YunMiOtaUpgradeResponse> otaDeviceUpgrade(
            @Query("did") long did,
            @Header("User-Token") @NotNull String token);

    /**
     * This call and the next two share one rpc URL and response type, and differ only in the body
     * class sent.
     */
    @POST("https://openapi.mimemex.com.cn/api/device/open-api/v1/rpc")
    @NotNull
    Observable<YunMiRpcResponse> deviceProperties(
            @Body @NotNull YunMiRpcBody body,
            @Header("User-Token") @NotNull String token);

    @POST("https://openapi.mimemex.com.cn/api/device/open-api/v1/rpc")
    @NotNull
    Observable<YunMiRpcResponse> setDeviceProperties(
            @Body @NotNull YunMiRpcSetBody body,
            @Header("User-Token") @NotNull String token);

    @POST("https://openapi.mimemex.com.cn/api/device/open-api/v1/rpc")
    @NotNull
    Observable<YunMiRpcResponse> setDeviceAction(
            @Body @NotNull YunMiRpcActionBody body,
            @Header("User-Token") @NotNull String token);

    /**
     * Rename and unbind use the partner path, not the device path used by the calls above.
     */
    @POST("https://openapi.mimemex.com.cn/api/partner/open-api/v1/device/rename")
    @NotNull
    Observable<YunMiRenameResponse> renameDevice(
            @Body @NotNull YunMiRenameBody body,
            @Header("User-Token") @NotNull String token);

    @POST("https://openapi.mimemex.com.cn/api/partner/open-api/v1/device/unbind")
    @NotNull
    Observable<YunMiUnbindResponse> unbindDevice(
            @Body @NotNull YunMiUnbindBody body,
            @Header("User-Token") @NotNull String token);

    /**
     * Statistics parameters go in the body, and the response has its own type.
     */
    @POST("https://openapi.mimemex.com.cn/api/vhome-device-data/open-api/v1/user/statistics/v2")
    @NotNull
    Observable<YunMiStatisticsResponse> getStatistics(
            @Body @NotNull YunMiStatisticsBody body,
            @Header("User-Token") @NotNull String token);
}
