/*
 * Retrofit endpoints for the voice feature: loading quick prompts for a device type, sending a
 * spoken request for analysis, and finding recipes by names. Each call returns an RxJava
 * Observable wrapped in CookBookResultBean.
 */
package com.aliyun.iot.ilop.horizontal_page.model

import com.tortelin.mylibrary.bean.CookBookResultBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ISpeechService {
    @GET("menu-anon/getVoicePrompts")
    fun requestSpeechPrompts(@Query("deviceType") deviceType: String): Observable<CookBookResultBean<ArrayList<QuickSpeechEntity>>>

    /**
     * Sends SpeechRequestBody as the request body and gets back a single
     * SpeechAnalyzeResultEntity.
     */
    @POST("menu-anon/chat")
    fun requestSpeechAction(@Body body: SpeechRequestBody): Observable<CookBookResultBean<SpeechAnalyzeResultEntity>>

    /**
     * 通过食材type 获取 对应的菜谱列表
     */
    @GET("menu-anon/findByOcrNames")
    fun findByOcrNames(@QueryMap map: HashMap<String, Any>): Observable<CookBookResultBean<Any>>
}
