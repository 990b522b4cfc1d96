/*
 * Declares the Retrofit GET request for area config, where region and language are sent as request
 * headers rather than as query parameters.
 */
package com.mimemex.baselib.retrofit.request

import com.mimemex.baselib.data.AreaConfigBean
import com.mimemex.baselib.data.MimemexHttpResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

interface BaseApi {

    /**
     * These fixed headers are added to every call, alongside the two per-call headers.
     */
    @Headers("domain:ms", "area-config:''")
    @GET("/vstore-api/user/config/areaConfigInfo")
    fun getAreaConfigInfo(@Header("region") region: String,@Header("language") language: String): Observable<MimemexHttpResponse<AreaConfigBean>>



}
