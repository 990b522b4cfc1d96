/*
 * Two Retrofit calls to the same DashScope app completion endpoint: one streams the raw response,
 * the other emits the parsed DashScopeCompletionResult.
 */
package com.aliyun.iot.ilop.model.service;

import com.aliyun.iot.ilop.model.DashScopeCompletionBody;
import com.aliyun.iot.ilop.model.DashScopeCompletionResult;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

public interface IDashScopeService {

    @POST("https://dashscope.aliyuncs.com/api/v1/apps/{appId}/completion")
    @Streaming
    @NotNull
    Observable<ResponseBody> completion(
            @Path("appId") @NotNull String appId,
            @Header("Authorization") @NotNull String apiKey,
            @Header("X-DashScope-SSE") @NotNull String sse,
            @Body @NotNull DashScopeCompletionBody body);
    @POST("https://dashscope.aliyuncs.com/api/v1/apps/{appId}/completion")
    @NotNull
    Observable<DashScopeCompletionResult> completionSync(
            @Path("appId") @NotNull String appId,
            @Header("Authorization") @NotNull String apiKey,
            @Body @NotNull DashScopeCompletionBody body);
}
