/*
 * Declares the Retrofit endpoints behind the stove camera video pages: listing and fetching
 * recorded videos, uploading a video file and then a video record, deleting videos, switching
 * recording on or off, and fetching or deleting the latest camera picture. Each method returns an
 * RxJava Observable that emits the server's ResultBean wrapper, so callers subscribe to run the
 * request. The paths are relative and resolve against the base URL of the Retrofit instance that
 * creates this service.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.video;

import com.aliyun.iot.ilop.template.templatenew.integratestove.video.UploadVideoEntry;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface IVideoService {

    @NotNull
    @GET("user/camera/record")
    Observable<ResultBean<ArrayList<VideoRecordEntity>>> getRecordList(@QueryMap @NotNull HashMap<String,Object> paramsMap
    );

    @NotNull
    @GET("user/camera/record/{id}")
    Observable<ResultBean<VideoRecordDetailEntity>> getRecordDetail(@Path("id") int id
    );

    @Multipart
    @NotNull
    @POST("file/upload/video")
    Observable<ResultBean<UploadVideoEntry>> uploadVideo1(@Part @NotNull MultipartBody.Part file
    );

    @NotNull
    @POST("user/camera/video")
    Observable<ResultBean<Object>> uploadVideo2(@Body @NotNull UploadVideoWebDTO uploadVideoWebDTO
    );

    @NotNull
    @POST("user/camera/deleteVideo")
    Observable<ResultBean<Object>> deleteVideos(@Body @NotNull DeleteVideoWebDTO deleteVideoWebDTO
    );

    @NotNull
    @POST("user/camera/recordState")
    Observable<ResultBean<Object>> changeRecordState(@Body @NotNull ChangeRecordStateDTO changeRecordStateDTO
    );

    @NotNull
    @GET("user/camera/picture")
    Observable<ResultBean<NewVideoPicEntity>> getNewVideoPic(@QueryMap @NotNull HashMap<String,Object> paramsMap
    );

    @NotNull
    @POST("user/camera/picture")
    Observable<ResultBean<Object>> deletePicture(@Query("deviceMac") @NotNull String deviceMac
    );

}
