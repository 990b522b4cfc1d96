/*
 * Retrofit POST calls to a DashScope app completion endpoint, one streamed as a raw body and one
 * converted to a result object. The absolute URL bypasses any Retrofit base URL, the app id fills
 * the path, and the caller supplies the Authorization value. Both calls send the same body type.
 */
package com.tortelin.zalbezo.aivoice;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

public interface IMcookDashScopeService {

    // 流式输出，响应体按段读取
    @NotNull
    @Streaming
    @POST("https://dashscope.aliyuncs.com/api/v1/apps/{appId}/completion")
    Observable<ResponseBody> completion(@Path("appId") @NotNull String appId,
                                        @Header("Authorization") @NotNull String auth,
                                        @Header("X-DashScope-SSE") @NotNull String sse,
                                        @Body @NotNull McookDashScopeBody body);




    @NotNull
    @POST("https://dashscope.aliyuncs.com/api/v1/apps/{appId}/completion")
    Observable<McookDashScopeResult> completionSync(@Path("appId") @NotNull String appId,
                                                    @Header("Authorization") @NotNull String auth,
                                                    @Body @NotNull McookDashScopeBody body);
}
