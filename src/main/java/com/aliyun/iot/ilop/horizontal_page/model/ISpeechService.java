/*
 * Declares Retrofit endpoints for speech prompt lookup, speech-to-action analysis and OCR name
 * lookup. Each call returns an RxJava Observable wrapping the response in CookBookResultBean, so
 * no request runs until something subscribes.
 */
package com.aliyun.iot.ilop.horizontal_page.model;

import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paths are relative, so they resolve against the base URL of the Retrofit instance that creates
 * this interface.
 */
public interface ISpeechService {

    /**
     * 查询物料的语音联想
     */
    @GET("menu-anon/getVoicePrompts")
    @NotNull Observable<CookBookResultBean<ArrayList<QuickSpeechEntity>>> requestSpeechPrompts(@Query("deviceType") @NotNull String deviceType);

    /**
     * 语音转出操作码
     */
    @POST("menu-anon/chat")
    @NotNull
    Observable<CookBookResultBean<SpeechAnalyzeResultEntity>> requestSpeechAction(@Body @NotNull SpeechRequestBody speechText);

    /**
     * ocr图片识别
     */
    @GET("menu-anon/findByOcrNames")
    @NotNull Observable<CookBookResultBean<Object>> findByOcrNames(@QueryMap @NotNull HashMap<String, Object> params);
}
